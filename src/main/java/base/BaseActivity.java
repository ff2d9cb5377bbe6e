package base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.models.StatusMedia;
import com.galnovex.status.saver.removeads.RemoveAdsActivity;

import java.util.ArrayList;

import listener.ContentListener;

/**
 * Base of the app's screens: their layouts, the media list a preview pages over, the storage
 * permission flow and the purchase screen.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public ContentListener contentListener;
    public ArrayList<StatusMedia> mediaList = new ArrayList<>();
    public int position;
    private boolean permissionAsked;

    public BaseActivity() {
    }

    public BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    protected void onPageChange(int position) {
        this.position = position;
    }

    protected void setupToolbar() {
        setContentView(R.layout.activity_main);
    }

    protected void setupViews() {
        setContentView(R.layout.activity_wsd_gallery);
    }

    protected void initActivity() {
        setContentView(R.layout.activity_full_preview);
    }

    protected boolean isDualAppInstalled() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp.w4b", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void openPurchaseScreen() {
        startActivity(new Intent(this, RemoveAdsActivity.class));
    }

    /**
     * With storage permission the content shows and reloads; without it the content hides and the
     * permission is asked for, once per screen: the request pauses and resumes the screen, and a
     * resume that asked again would ask without end after a refusal.
     */
    protected void refreshData() {
        boolean granted = hasStoragePermission();
        contentListener.setContentVisible(granted);
        if (granted) {
            contentListener.refresh();
        } else if (!permissionAsked) {
            permissionAsked = true;
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshData();
    }

    private boolean hasStoragePermission() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
