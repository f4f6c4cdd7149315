// Build step (run by maven-antrun at generate-sources): jetifies the libraries built on the old
// support library, unpacks every AAR, puts their classes into target/classes, rewrites what
// Debian's aapt (API 29) can't read in their resources, makes R and target/resources.ap_ with aapt,
// and writes Robolectric's test_config.properties.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Prepare {
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String frameworkRes = args[1];
        Path classes = target.resolve("classes");
        Path unpacked = target.resolve("aar");
        // The unpack area is rebuilt on every run. rewriteRes edits files in place, so each run
        // starts again from the AAR's own resources.
        deleteTree(unpacked);
        Files.createDirectories(classes);

        // list returns paths in sorted order and an empty list for a missing directory. The AARs
        // from target/aars come first, then the jetified outputs, and later libraries overwrite
        // earlier classes with the same entry name.
        List<Path> libs = new ArrayList<>(list(target.resolve("aars")));
        Path jetIn = target.resolve("jetify-in"), jetOut = target.resolve("jetify-out");
        deleteTree(jetOut);
        Files.createDirectories(jetOut);
        Set<FileMapping> mappings = new LinkedHashSet<>();
        // Each file in jetify-in is mapped to a file of the same name in jetify-out. Only that
        // output is added to libs, so the jetified copy is unpacked and the input never is.
        for (Path p : list(jetIn)) {
            Path out = jetOut.resolve(p.getFileName());
            mappings.add(new FileMapping(p.toFile(), out.toFile()));
            libs.add(out);
        }
        // Jetify only when jetify-in had files; the processor is built from the default config and
        // writes each mapped output file.
        if (!mappings.isEmpty()) {
            Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
            processor.transform2(mappings, true, true);
        }

        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // The packages listed here go to aapt's --extra-packages, so an R class is generated for
        // each one. It starts with com.mibetor.common and gains each resource-bearing AAR's
        // manifest package once, since duplicates are skipped.
        packages.add("com.mibetor.common");
        for (Path lib : libs) {
            String name = lib.getFileName().toString();
            if (name.endsWith(".jar")) {
                unzip(lib, classes, e -> e.endsWith(".class"));
                continue;
            }
            // An AAR is unpacked into a folder named after it without the extension. For example,
            // foo-1.0.aar goes to target/aar/foo-1.0.
            Path dir = unpacked.resolve(name.replaceAll("\\.aar$", ""));
            unzip(lib, dir, e -> true);
            Path cj = dir.resolve("classes.jar");
            if (Files.exists(cj)) unzip(cj, classes, e -> e.endsWith(".class"));
            for (Path j : list(dir.resolve("libs"))) unzip(j, classes, e -> e.endsWith(".class"));
            Path res = dir.resolve("res");
            // Only a non-empty res folder is rewritten and passed to aapt, and only then is the
            // manifest read. The regex takes the first package="…" it finds.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                rewriteRes(res);
                resDirs.add(res);
                String manifest = new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }

        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // aapt writes R.java under -J (-m makes package folders) and the resource package under
        // -F. aapt1 takes the first match across -S folders, left to right, so the app's own res
        // wins over the libraries. --auto-add-overlay lets the later folders add resources the app
        // lacks.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        Process proc = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output in the build log. A nonzero exit aborts the build before
        // the Robolectric config is written.
        if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads this file from the test classpath. It points at the app manifest, the
        // resources.ap_ just built, and the package whose R class to use.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        String props = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.dorrinex.newtrunk\n";
        Files.write(cfg, props.getBytes(StandardCharsets.UTF_8));
    }

    /** What aapt1 rejects in newer AARs' resources. */
    static void rewriteRes(Path res) throws IOException {
        // rewriteRes collects every .xml file under res first, then edits them one by one.
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), orig = text;
            // In values folders, <id name="x"/> becomes <item type="id" name="x"/>. A format
            // attribute is dropped from attr declarations that name an android: attribute, in
            // either attribute order. For example, <attr name="android:textColor" format="color"/>
            // becomes <attr name="android:textColor"/>.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            } else {
                // In layouts and other non-values XML, a quoted "@id/x" becomes "@+id/x", so aapt
                // creates the id instead of needing it declared.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // A file is written only when something changed.
            if (!text.equals(orig)) Files.write(f, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Filter { boolean take(String entry); }

    static void unzip(Path zip, Path to, Filter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.take(e.getName())) continue;
                // The entry path is normalized and dropped if it lands outside the target folder,
                // for example an entry named ../x.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current zip entry. REPLACE_EXISTING
                // lets a later archive overwrite a class of the same name.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Paths are deleted in reverse sorted order, so each child goes before its parent
            // folder.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
