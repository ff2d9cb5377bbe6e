/*
 * Turns the library archives listed in target/aars.txt into inputs for compiling and testing the
 * app. main first builds a stamp from that list and from the app's manifest and resource files,
 * and returns early when the stamp matches the saved one and the resource apk exists. Otherwise it
 * rebuilds target/aar-res and extracts each archive: jars go into target/classes and resources
 * into a numbered folder, while package names and macro definitions are collected. It then
 * rewrites every extracted XML file with fix, runs aapt once over the app's and the libraries'
 * resource folders, and derives an R for each library package from the app's R. The stamp is
 * written last, so a run that stops partway is repeated on the next build.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (generate-sources): unpacks the AARs that Maven listed in target/aars.txt (their
 * classes into target/classes, their res/ into target/aar-res), rewrites what Debian's aapt v1
 * can't read in those resources, runs aapt for the app's R and the resource apk that Robolectric
 * loads, writes an R for each library package and Robolectric's test_config.properties.
 * Usage: java build/Aar.java <project dir> <framework-res.apk>
 */
public class Aar {
    /**
     * Takes the first package attribute of a manifest; it is used for the library manifests and
     * for the app's own.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches a macro definition whose body holds no '<'; group 1 is the macro name and group 2
     * its replacement text.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
    /**
     * Takes the trailing API-level qualifier of a resource folder name, e.g. "values-v31" gives 31
     * while "values-night" gives no match.
     */
    static final Pattern NEW_API = Pattern.compile("-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path classes = target.resolve("classes"), resRoot = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), apk = target.resolve("resources.ap_");
        // -m with -J writes R.java under gen, -F writes the resource apk and -I adds the framework
        // apk from args[1]. --auto-add-overlay lets later -S folders add resources the app's
        // folder lacks. The loop appends each library folder as a further -S, after the app's own.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", args[1], "-J", gen.toString(), "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        // The raw archive list followed by stampOf, so a change to the list, or to the size or
        // modification time of any app resource, gives a different stamp.
        String stamp = Files.readString(target.resolve("aars.txt")) + stampOf(base.resolve("src/main"));
        Path stampFile = target.resolve("aar.stamp");
        if (Files.exists(apk) && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) return;
        // Keeps packages in first-seen order and drops a package that two archives both declare.
        Set<String> packages = new LinkedHashSet<>();
        // Macros from all archives share this map; a later archive's definition of a name
        // overwrites an earlier one, and every macro is applied to every library file.
        Map<String, String> macros = new HashMap<>();
        // Wiping aar-res means resources of an archive no longer listed don't linger;
        // target/classes is not wiped here.
        deleteTree(resRoot);
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        int n = 0;
        // Entries are split on the platform path separator, ':' or ';', and trim drops the
        // trailing newline of the file.
        for (String aar : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            // Each archive gets its own folder 0, 1, 2, ..., so same-named resources from two
            // archives don't overwrite each other on disk.
            Path res = resRoot.resolve(String.valueOf(n++));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
                    String name = entry.getName();
                    if (entry.isDirectory()) continue;
                    // && binds tighter than ||, so this means classes.jar, or any jar under libs/.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unjar(zip.getInputStream(entry), classes);
                    } else if (name.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) packages.add(m.group(1));
                    } else if (name.startsWith("res/")) {
                        // The second path segment is the resource folder, e.g. "drawable-v31" for
                        // "res/drawable-v31/x.xml".
                        Matcher api = NEW_API.matcher(name.split("/")[1]);
                        // Folders qualified for API 30 or higher are skipped, e.g. "values-v30"
                        // and "layout-v31" are dropped while "values-v29" is kept.
                        if (api.find() && Integer.parseInt(api.group(1)) >= 30) continue;
                        Path out = res.resolve(name);
                        Files.createDirectories(out.getParent());
                        byte[] bytes = zip.getInputStream(entry).readAllBytes();
                        Files.write(out, bytes);
                        // Definitions are read from the raw bytes before any rewrite, so all
                        // macros are known before fix runs over every file.
                        if (name.endsWith(".xml")) {
                            Matcher m = MACRO.matcher(new String(bytes, StandardCharsets.UTF_8));
                            while (m.find()) macros.put(m.group(1), m.group(2));
                        }
                    }
                }
            }
            // An archive with no res entries, or whose resources were all skipped, adds no -S
            // folder.
            if (Files.isDirectory(res.resolve("res"))) {
                aapt.add("-S");
                aapt.add(res.resolve("res").toString());
            }
        }
        // Only the extracted library resources are rewritten; the app's src/main/res is passed to
        // aapt unchanged.
        try (Stream<Path> files = Files.walk(resRoot)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                // The parent folder name, e.g. "values-night" or "layout", decides which rewrites
                // fix applies.
                Files.writeString(file, fix(Files.readString(file), file.getParent().getFileName().toString(), macros));
            }
        }
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        // A nonzero exit ends the step before any R, config or stamp is written.
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        String app = packageOf(Files.readString(manifest));
        Path appR = gen.resolve(app.replace('.', '/')).resolve("R.java");
        // Dropping final from the nested classes of the app's R lets the library R classes extend
        // them; the file is overwritten in place.
        String r = Files.readString(appR).replace("public static final class", "public static class");
        Files.writeString(appR, r);
        Matcher nested = Pattern.compile("public static class (\\w+)").matcher(r);
        StringBuilder body = new StringBuilder();
        while (nested.find()) {
            // For each nested class this emits an empty subclass, e.g. "public static class id
            // extends com.example.R.id {}", so a library's R.id.x reaches the app's constants by
            // inheritance.
            body.append("    public static class ").append(nested.group(1)).append(" extends ").append(app).append(".R.")
                    .append(nested.group(1)).append(" {}\n");
        }
        // The app's package already has the R that aapt wrote; generating one here would overwrite
        // it.
        packages.remove(app);
        for (String pkg : packages) {
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, "package " + pkg + ";\n\npublic final class R {\n" + body + "}\n");
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads this file from the test classpath to find the manifest and the
        // resource apk.
        Files.writeString(config, "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk + "\n");
        Files.writeString(stampFile, stamp);
    }

    /** The names, sizes and times of the manifest and the app's resources, to skip a build that has nothing new. */
    static String stampOf(Path main) throws IOException {
        // Each line holds a path, its size and its modification time; sorting by path makes the
        // stamp independent of walk order. Files.walk throws when src/main/res is missing.
        StringBuilder stamp = new StringBuilder();
        try (Stream<Path> files = Stream.concat(Stream.of(main.resolve("AndroidManifest.xml")), Files.walk(main.resolve("res")))) {
            for (Path p : (Iterable<Path>) files.sorted()::iterator) {
                stamp.append('\n').append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p));
            }
        }
        return stamp.toString();
    }

    static String packageOf(String manifest) {
        Matcher m = PACKAGE.matcher(manifest);
        // With no package attribute, find returns false and group throws IllegalStateException.
        m.find();
        return m.group(1);
    }

    /** The rewrites aapt v1 needs in a library's resource file. */
    static String fix(String xml, String folder, Map<String, String> macros) {
        // Definitions are removed first, so only the inlined values remain in the values file.
        xml = MACRO.matcher(xml).replaceAll("");
        for (Map.Entry<String, String> macro : macros.entrySet()) {
            // Only whole quoted attribute values and whole element texts are replaced, e.g.
            // attr="@macro/x" becomes attr="value-of-x".
            xml = xml.replace("\"@macro/" + macro.getKey() + "\"", "\"" + macro.getValue() + "\"")
                    .replace(">@macro/" + macro.getKey() + "<", ">" + macro.getValue() + "<");
        }
        if (folder.startsWith("values")) {
            // In any values folder, <id> becomes a generic item of type id and a dimen ending in %
            // becomes a dimen item. Format is stripped from redeclared android: attributes in
            // either attribute order, and the bare android:lStar declaration becomes a local float
            // attribute.
            xml = xml.replaceAll("<id name=", "<item type=\"id\" name=")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>")
                    .replaceAll("(<attr name=\"android:\\w+\") format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        } else {
            // Outside values folders every quoted "@id/ reference becomes "@+id/, so aapt creates
            // an id that is referenced but never declared.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static void unjar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
                // && binds tighter than ||: META-INF entries are skipped except META-INF/services,
                // which keeps ServiceLoader registrations. A later jar overwrites same-named files
                // from an earlier one.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/") && !entry.getName().startsWith("META-INF/services/")) continue;
                Path out = dir.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, jar.readAllBytes());
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse path order visits children before their parent, so each directory is already
            // empty when it is deleted.
            for (Path p : (Iterable<Path>) files.sorted(java.util.Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
