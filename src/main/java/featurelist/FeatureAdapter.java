/*
 * Shows each string of the given list as a bulleted 16sp TextView row. The list is kept as given,
 * not copied.
 */
package featurelist;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row per new feature.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureHolder> {
    private final List<String> features;

    static class FeatureHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FeatureHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public FeatureAdapter(List<String> features) {
        this.features = features;
    }

    @NonNull
    @Override
    public FeatureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Rows span the list's width and are as tall as their text.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextSize(16);
        return new FeatureHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureHolder holder, int position) {
        // Prefixes a bullet character and a space, e.g. "• Dark mode".
        holder.text.setText("\u2022 " + features.get(position));
    }

    @Override
    public int getItemCount() {
        return features.size();
    }
}
