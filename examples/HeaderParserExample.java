import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads the EXIF orientation and the type of a small JPEG through the header parser calls, from a
 * stream and from a ByteBuffer. Run: mvn -q test -Dtest=HeaderParserExample
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderParserExample {
    @Test
    public void run() throws Exception {
        String jpeg = System.getProperty("jpeg", "src/test/resources/fixtures/exif-orientation-6.jpg");
        List<ImageHeaderParser> parsers = List.of(new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();
        System.out.println(jpeg);
        System.out.println("stream: orientation " + a_2.b(parsers, new FileInputStream(jpeg), pool)
                + ", type " + a_2.f(parsers, new FileInputStream(jpeg), pool));
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(Path.of(jpeg)));
        System.out.println("buffer: orientation " + a_2.c(parsers, buffer, pool) + ", type " + a_2.g(parsers, buffer));
    }
}
