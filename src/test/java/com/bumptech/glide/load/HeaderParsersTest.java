/*
 * Exercises a_2's calls that take a list of ImageHeaderParser instances and a stream, a ByteBuffer
 * or a file-descriptor rewinder, and that answer an orientation or an ImageType. The first test
 * uses the default parser on a JPEG fixture expected to give orientation 6. The others use the
 * recording Parser to pin the expected order: parsers run in list order, the first answer other
 * than -1 or UNKNOWN wins, every parser starts reading at the same point, a null source gives -1
 * or UNKNOWN, and an IOException ends the loop with the source back where it started.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.*;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderParsersTest {
    /**
     * Passed to every stream and descriptor call; the recording Parser ignores it.
     */
    private final ArrayPool pool = new LruArrayPool();
    /**
     * Holds only the default parser, so the fixture test goes through real header decoding.
     */
    private final List<ImageHeaderParser> glide = List.of(new DefaultImageHeaderParser());

    /** Answers fixed values, or throws when it has no type; records the first byte it reads. */
    static class Parser implements ImageHeaderParser {
        final int orientation;
        final ImageType type;
        /**
         * The first byte read by each call, in call order; comparing these lists shows where each
         * parser started reading.
         */
        final List<Integer> seen = new ArrayList<>();

        Parser(int orientation, ImageType type) {
            this.orientation = orientation;
            this.type = type;
        }

        int read(int first) throws IOException {
            seen.add(first);
            // A null type makes every call throw, which the propagation test relies on.
            if (type == null) throw new IOException("broken header");
            return orientation;
        }

        /**
         * Every method reads exactly one byte before answering, so the source moves on by one per
         * call unless it is rewound.
         */
        public ImageType getType(InputStream in) throws IOException { read(in.read()); return type; }
        public ImageType getType(ByteBuffer buffer) throws IOException { read(buffer.get()); return type; }
        public int getOrientation(InputStream in, ArrayPool pool) throws IOException { return read(in.read()); }
        public int getOrientation(ByteBuffer buffer, ArrayPool pool) throws IOException { return read(buffer.get()); }
    }

    @Test
    public void readsExifOrientationAndTypeFromStreamBufferAndDescriptor() throws Exception {
        // The fixture is read fully into memory so each call can get a fresh stream over the same
        // bytes.
        byte[] jpeg = getClass().getResourceAsStream("/fixtures/exif-orientation-6.jpg").readAllBytes();
        assertEquals(6, a_2.b(glide, new ByteArrayInputStream(jpeg), pool));
        assertEquals(ImageType.JPEG, a_2.f(glide, new ByteArrayInputStream(jpeg), pool));
        ByteBuffer buffer = ByteBuffer.wrap(jpeg);
        // The same buffer serves both calls, so the type call is expected to still see the header
        // after the orientation call.
        assertEquals(6, a_2.c(glide, buffer, pool));
        assertEquals(ImageType.JPEG, a_2.g(glide, buffer));
        File file = File.createTempFile("exif", ".jpg");
        Files.write(file.toPath(), jpeg);
        // Each call gets its own rewinder over a newly opened read-only descriptor.
        assertEquals(6, a_2.a(glide, new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
        assertEquals(ImageType.JPEG, a_2.e(glide, new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)), pool));
    }

    @Test
    public void firstKnownResultWinsAndEveryParserStartsAtTheMark() throws Exception {
        Parser unknown = new Parser(-1, ImageType.UNKNOWN), known = new Parser(3, ImageType.PNG), later = new Parser(8, ImageType.GIF);
        List<ImageHeaderParser> parsers = List.of(unknown, known, later);
        InputStream in = new ByteArrayInputStream(new byte[]{10, 20, 30});
        // Consuming 10 leaves the stream at 20, which is why the expected recordings begin with
        // 20.
        in.read();
        assertEquals(3, a_2.b(parsers, in, pool));
        assertEquals(ImageType.PNG, a_2.f(parsers, in, pool));
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{50, 60});
        assertEquals(3, a_2.c(parsers, buffer, pool));
        assertEquals(ImageType.PNG, a_2.g(parsers, buffer));
        // Worked through: the two stream calls each reach unknown and then known, both reading 20,
        // and the two buffer calls each read 50; later never runs because known answers first, and
        // the repeated values show the source was reset between parsers.
        assertEquals(List.of(20, 20, 50, 50), unknown.seen);
        assertEquals(unknown.seen, known.seen);
        assertEquals(List.of(), later.seen);
        // With unknown alone in the list, its -1 is returned as the result.
        assertEquals(-1, a_2.b(List.of(unknown), in, pool));
        // An empty list is expected to give ImageType.UNKNOWN.
        assertEquals(ImageType.UNKNOWN, a_2.g(List.of(), buffer));
    }

    @Test
    public void nullSourcesGiveUnknown() throws Exception {
        // Null streams and buffers are expected to give -1 and UNKNOWN rather than throw.
        assertEquals(-1, a_2.b(glide, null, pool));
        assertEquals(-1, a_2.c(glide, null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.f(glide, null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.g(glide, null));
    }

    @Test
    public void parserExceptionPropagatesAndNoLaterParserRuns() throws Exception {
        Parser broken = new Parser(1, null), later = new Parser(3, ImageType.PNG);
        InputStream in = new ByteArrayInputStream(new byte[]{10, 20});
        // After broken throws, the stream still yields 10, so it is expected to be reset even on
        // failure.
        assertThrows(IOException.class, () -> a_2.b(List.of(broken, later), in, pool));
        assertEquals(10, in.read());
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{50, 60});
        assertThrows(IOException.class, () -> a_2.g(List.of(broken, later), buffer));
        // The buffer position is likewise expected back at 0, and later's empty recording shows
        // the loop stopped at the exception.
        assertEquals(0, buffer.position());
        assertEquals(List.of(), later.seen);
    }
}
