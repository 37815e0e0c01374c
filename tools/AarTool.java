import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Android build step for Maven + aapt v1 (no Gradle, no Android SDK). A JDK 11+ single-file program,
 * run by exec-maven-plugin as:  java tools/AarTool.java --option value ...
 *
 *  1. explodes every AAR listed in --aars / --test-aars (files written by
 *     maven-dependency-plugin:build-classpath with includeTypes=aar: the resolved, transitive AARs in
 *     resolution order) into --work/<name>/ and rewrites two aapt2-only forms in their values*.xml;
 *  2. runs `aapt package`: app res first (highest priority), then the res of every AAR in --res-aars
 *     as overlays (--auto-add-overlay), --extra-packages = every AAR package with a non-empty R.txt;
 *     writes the resource apk (--apk: compiled manifest + resources.arsc + res/ + assets/) and R.java
 *     (--r-java), and compiles the R.java files (~30 MB of source for an appcompat app, because every
 *     extra package gets all ids) once per resource change;
 *  3. copies the classes of every main AAR (classes.jar + libs/*.jar) and the R classes into --classes
 *     (target/classes: the only directory Maven puts on every compile/test classpath of the module),
 *     and those of test-only AARs (androidx.test:monitor ...) into --test-classes.
 * Every step is skipped when its inputs did not change.
 */
public class AarTool {

    /**
     * Options come in pairs. A repeated --key keeps its last value, and a --key with nothing after
     * it ends in usage().
     */
    public static void main(String[] argv) throws Exception {
        Map<String, String> o = new HashMap<>();
        List<String> aaptExtra = new ArrayList<>();
        for (int i = 0; i < argv.length; i++) {
            // --aapt-arg may repeat: every value is kept in order and passed to aapt after the
            // other options.
            if (argv[i].equals("--aapt-arg")) aaptExtra.add(argv[++i]);
            else if (argv[i].startsWith("--") && i + 1 < argv.length) o.put(argv[i].substring(2), argv[++i]);
            else usage("unexpected argument " + argv[i]);
        }
        for (String k : new String[] {"aapt", "framework-res", "aars", "work", "classes", "manifest", "res", "r-java", "apk"}) {
            if (!o.containsKey(k)) usage("missing --" + k);
        }
        Path work = Paths.get(o.get("work"));
        List<Path> aars = readAarList(Paths.get(o.get("aars")));
        List<Path> testAars = o.containsKey("test-aars") ? readAarList(Paths.get(o.get("test-aars"))) : Collections.emptyList();
        // Without --res-aars, every main AAR gives resources; test AARs never do.
        List<Path> resAars = o.containsKey("res-aars") ? readAarList(Paths.get(o.get("res-aars"))) : aars;
        // The R classes sit beside --work (for a work dir w: w-r-classes), not inside it, so
        // explode's removal of unlisted dirs in work never reaches them.
        Path rClasses = work.resolveSibling(work.getFileName() + "-r-classes");

        // Main and test AARs are exploded in one call because explode deletes every dir in work
        // that its list does not name.
        List<Path> all = new ArrayList<>(aars);
        all.addAll(testAars);
        int exploded = explode(all, work);
        aapt(o, resAars, work, rClasses, aaptExtra);
        // The stamp holds only AAR paths, so an AAR re-exploded at the same path must force the
        // copy.
        extractClasses(aars, work, rClasses, Paths.get(o.get("classes")), exploded > 0);
        if (o.containsKey("test-classes")) extractClasses(testAars, work, null, Paths.get(o.get("test-classes")), exploded > 0);
    }

    static void usage(String msg) {
        System.err.println("AarTool: " + msg + "\nusage: java AarTool.java --aapt aapt --framework-res framework-res.apk"
                + " --aars aars.txt [--res-aars res-aars.txt] [--test-aars test-aars.txt] --work dir"
                + " --classes target/classes [--test-classes target/test-classes] --manifest AndroidManifest.xml"
                + " --res res [--assets assets] --r-java dir --apk out.ap_ [--extra-packages a.b:c.d] [--aapt-arg ARG]...");
        System.exit(2);
    }

    /** Path-separator separated list written by dependency:build-classpath. */
    static List<Path> readAarList(Path listFile) throws IOException {
        // A missing list file means no AARs. Entries not ending in .aar, blank ones included, are
        // dropped.
        if (!Files.exists(listFile)) return Collections.emptyList();
        String s = new String(Files.readAllBytes(listFile), StandardCharsets.UTF_8).trim();
        List<Path> out = new ArrayList<>();
        for (String p : s.split(Pattern.quote(File.pathSeparator))) {
            if (p.trim().endsWith(".aar")) out.add(Paths.get(p.trim()));
        }
        return out;
    }

    /** Unique, readable dir name: <last group segment>.<file name>, e.g. core.core-1.6.0 */
    static String dirName(Path aar) {
        String file = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path artifactDir = aar.getParent() == null ? null : aar.getParent().getParent();
        Path groupLast = artifactDir == null ? null : artifactDir.getParent();
        // For <repo>/androidx/core/core/1.6.0/core-1.6.0.aar the parent is 1.6.0, artifactDir is
        // core, and groupLast is the group's last dir, core.
        return (groupLast == null || groupLast.getFileName() == null ? "" : groupLast.getFileName() + ".") + file;
    }

    static int explode(List<Path> aars, Path work) throws IOException {
        Files.createDirectories(work);
        Set<String> wanted = new HashSet<>();
        int n = 0;
        for (Path aar : aars) {
            String name = dirName(aar);
            wanted.add(name);
            Path dir = work.resolve(name);
            Path marker = dir.resolve(".exploded");
            // Skips an AAR whose marker is at least as new as the AAR file. The marker is written
            // only after the unzip and the values fix, so an interrupted explode is redone.
            if (Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
            deleteTree(dir);
            Files.createDirectories(dir);
            // Native libraries (jni/) and directory entries are not extracted.
            unzip(aar, dir, e -> !e.startsWith("jni/") && !e.endsWith("/"));
            fixValuesForAaptV1(dir.resolve("res"));
            Files.write(marker, aar.toString().getBytes(StandardCharsets.UTF_8));
            n++;
        }
        try (Stream<Path> s = Files.list(work)) { // AARs that are no longer dependencies
            for (Path p : s.collect(Collectors.toList())) {
                if (Files.isDirectory(p) && !wanted.contains(p.getFileName().toString())) deleteTree(p);
            }
        }
        return n;
    }

    /** AAR jar files of one exploded AAR: classes.jar, then libs/*.jar */
    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jarFiles = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jarFiles.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                // The libs jars are sorted so that they are copied in the same order on every run.
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jarFiles::add);
            }
        }
        return jarFiles;
    }

    /**
     * Copies the classes of the AARs' jars into out (first one wins) and, if rClasses != null, the R classes.
     * Skipped when neither changed; files written by an earlier run (e.g. of an older AAR version) are
     * deleted first.
     */
    static void extractClasses(List<Path> aars, Path work, Path rClasses, Path out, boolean force) throws IOException {
        Files.createDirectories(out);
        Path stamp = out.resolve(".aar-classes.stamp");
        Path fileList = out.resolve(".aar-classes.files");
        String state = aars.stream().map(Path::toString).collect(Collectors.joining("\n"))
                + (rClasses != null ? "\nR " + newestTime(rClasses) : "");
        // The copy is skipped only when not forced and the stamp equals the AAR path list plus the
        // newest R class time.
        if (!force && Files.exists(stamp) && new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(state)) return;
        // Files listed by the last run are removed first, so classes of a dropped AAR do not
        // remain; their emptied dirs do.
        if (Files.exists(fileList)) {
            for (String f : Files.readAllLines(fileList, StandardCharsets.UTF_8)) {
                if (!f.isEmpty()) Files.deleteIfExists(out.resolve(f));
            }
        }
        List<String> written = new ArrayList<>();
        int jars = 0;
        for (Path aar : aars) {
            for (Path jar : jarsOf(work.resolve(dirName(aar)))) {
                unzip(jar, out, e -> {
                    // Directory entries, the jar's own MANIFEST.MF and its signature files are not
                    // copied into the shared directory.
                    boolean ok = !e.endsWith("/") && !e.equalsIgnoreCase("META-INF/MANIFEST.MF")
                            && !e.matches("(?i)META-INF/[^/]+\\.(SF|RSA|DSA|EC)");
                    if (ok) written.add(e);
                    return ok;
                });
                jars++;
            }
        }
        if (rClasses != null && Files.isDirectory(rClasses)) {
            List<Path> rFiles;
            try (Stream<Path> st = Files.walk(rClasses)) { rFiles = st.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : rFiles) {
                String rel = rClasses.relativize(f).toString();
                Files.createDirectories(out.resolve(rel).getParent());
                // R classes are copied after the jars and replace any file at the same path.
                Files.copy(f, out.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
                written.add(rel);
            }
        }
        // The file list and stamp are written last, so a run that fails midway copies everything
        // again next time.
        Files.write(fileList, written, StandardCharsets.UTF_8);
        Files.write(stamp, state.getBytes(StandardCharsets.UTF_8));
        System.out.println("[AarTool] classes of " + aars.size() + " AARs (" + jars + " jars)"
                + (rClasses != null ? " + R classes" : "") + " -> " + out);
    }

    static void aapt(Map<String, String> o, List<Path> resAars, Path work, Path rClasses, List<String> extraArgs) throws Exception {
        Path manifest = Paths.get(o.get("manifest"));
        Path res = Paths.get(o.get("res"));
        Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
        Path gen = Paths.get(o.get("r-java"));
        Path apk = Paths.get(o.get("apk"));

        // -f overwrites outputs and -m writes R.java under package dirs in -J. The app's -S comes
        // before every AAR's.
        List<String> cmd = new ArrayList<>(Arrays.asList(o.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", o.get("framework-res")));
        // The inputs list serves only the up-to-date check below; its entries are not aapt
        // arguments.
        List<Path> inputs = new ArrayList<>(Collections.singletonList(manifest));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); inputs.add(res); }
        List<String> assetArgs = new ArrayList<>();
        // -A options are gathered apart and added after all -S and --extra-packages, with the
        // app's assets first.
        if (assets != null && Files.isDirectory(assets)) { assetArgs.add("-A"); assetArgs.add(assets.toString()); inputs.add(assets); }
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        for (Path aar : resAars) {
            Path dir = work.resolve(dirName(aar));
            // An AAR's .exploded marker stands for its contents: re-exploding rewrites it and so
            // makes the apk stale.
            inputs.add(dir.resolve(".exploded"));
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
            if (Files.isDirectory(dir.resolve("assets"))) { assetArgs.add("-A"); assetArgs.add(dir.resolve("assets").toString()); }
            Path rTxt = dir.resolve("R.txt");
            // An AAR with a missing or empty R.txt gets no R class; its package is read from its
            // own manifest.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
        }
        if (o.containsKey("extra-packages")) packages.addAll(Arrays.asList(o.get("extra-packages").split(":")));
        String appPackage = manifestPackage(manifest);
        // The app package is never listed as extra. LinkedHashSet drops duplicates and keeps
        // first-seen order.
        packages.remove(appPackage);
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(assetArgs);
        cmd.addAll(extraArgs);
        cmd.add("-J"); cmd.add(gen.toString());
        cmd.add("-F"); cmd.add(apk.toString());

        // up to date: same command line, apk newer than every input, R classes present
        Path cmdFile = apk.resolveSibling(apk.getFileName() + ".cmd");
        String cmdLine = String.join(" ", cmd);
        // Being up to date needs the .cmd written by the last successful run, so a change to any
        // option, AAR order included, reruns aapt.
        if (Files.exists(apk) && Files.exists(cmdFile)
                && new String(Files.readAllBytes(cmdFile), StandardCharsets.UTF_8).equals(cmdLine)
                && Files.exists(rClasses.resolve(appPackage.replace('.', '/')).resolve("R.class"))) {
            FileTime apkTime = Files.getLastModifiedTime(apk);
            boolean changed = false;
            for (Path in : inputs) {
                if (newestTime(in).compareTo(apkTime) > 0) { changed = true; break; }
            }
            if (!changed) {
                System.out.println("[AarTool] resources up to date: " + apk);
                return;
            }
        }
        // gen is emptied so that R.java files of packages no longer listed are not compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        // The old apk goes first, so after a failed aapt the up-to-date check cannot pass.
        Files.deleteIfExists(apk);
        // .cmd.txt records the command before aapt runs, whatever its outcome; only .cmd, written
        // after R compiles, is read by the check above.
        Files.write(apk.resolveSibling(apk.getFileName() + ".cmd.txt"), cmdLine.getBytes(StandardCharsets.UTF_8));
        long t0 = System.nanoTime();
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            System.err.println("[AarTool] aapt failed (exit " + rc + "): " + cmdLine);
            System.exit(rc);
        }
        double aaptSeconds = (System.nanoTime() - t0) / 1e9;
        t0 = System.nanoTime();
        // This must succeed before .cmd is written, or the next run could skip with stale R
        // classes.
        compileR(gen, rClasses);
        Files.write(cmdFile, cmdLine.getBytes(StandardCharsets.UTF_8));
        System.out.printf("[AarTool] aapt: %d AAR res dirs, R for %s + %d AAR packages in %.1fs, R classes compiled in %.1fs -> %s%n",
                resAars.size(), appPackage, packages.size(), aaptSeconds, (System.nanoTime() - t0) / 1e9, apk);
    }

    /** javac every generated R.java into classesOut (a dir of its own, emptied first). */
    static void compileR(Path gen, Path classesOut) throws IOException {
        List<Path> sources;
        try (Stream<Path> s = Files.walk(gen)) {
            sources = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        deleteTree(classesOut);
        Files.createDirectories(classesOut);
        // -g:none and -implicit:none limit the output to the R classes, without debug info;
        // -Xlint:-options hides the warning for -source 8.
        List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-g:none", "-source", "8", "-target", "8",
                "-Xlint:-options", "-implicit:none", "-d", classesOut.toString()));
        for (Path p : sources) args.add(p.toString());
        // This needs a JDK: getSystemJavaCompiler gives null on a runtime without javac.
        int rc = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
        if (rc != 0) throw new IOException("javac of the generated R.java failed (" + rc + ")");
    }

    /**
     * Matches <id name="x"/> and <id name="x"></id> with name as the only attribute; an id with
     * other attributes or a body is left as it is.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches the whole start tag of an attr named android:...; FORMAT is then removed only inside
     * that tag.
     */
    private static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]*\"[^>]*>");
    private static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    /**
     * AAR values files are written for aapt2; aapt v1 rejects two aapt2-only forms that have an exact
     * aapt v1 equivalent:  <id name="x"/>  ->  <item type="id" name="x"/>   and
     * <attr name="android:x" format="..."/> (re-declaring a framework attr's format) -> <attr name="android:x"/>.
     * (Attributes that API 29 lacks, e.g. android:lStar from androidx.core 1.7+, cannot be fixed this way.)
     */
    static void fixValuesForAaptV1(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files directly inside a values* dir (values, values-v21, ...) are
            // rewritten.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String in = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            String out = ID_TAG.matcher(in).replaceAll("<item type=\"id\" name=\"$1\"/>");
            Matcher m = ANDROID_ATTR.matcher(out);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
            m.appendTail(sb);
            out = sb.toString();
            // A file is rewritten only when it changed, so untouched files keep their time.
            if (!out.equals(in)) Files.write(f, out.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile())
                .getDocumentElement().getAttribute("package");
    }

    static FileTime newestTime(Path p) throws IOException {
        // A missing path reads as epoch 0 and so never counts as newer. A dir gives the newest
        // time of itself and everything under it.
        if (!Files.exists(p)) return FileTime.fromMillis(0);
        if (!Files.isDirectory(p)) return Files.getLastModifiedTime(p);
        try (Stream<Path> s = Files.walk(p)) {
            return s.map(x -> {
                try { return Files.getLastModifiedTime(x); } catch (IOException e) { throw new UncheckedIOException(e); }
            }).max(Comparator.naturalOrder()).orElse(FileTime.fromMillis(0));
        }
    }

    interface NameFilter { boolean accept(String entryName); }

    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (!filter.accept(e.getName())) continue;
                // An entry that resolves outside dest (e.g. ../x) fails the whole unzip.
                Path out = root.resolve(e.getName()).normalize();
                if (!out.startsWith(root)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                Files.createDirectories(out.getParent());
                // Reads only the current entry's bytes from the stream.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their dirs, so each dir is empty when it is
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
