import com.android.manifmerger.ManifestMerger2;
import com.android.manifmerger.MergingReport;
import com.android.utils.StdLogger;
import java.io.File;
import java.nio.file.Files;

/**
 * Merges the AARs' manifests into the app's, as an Android build does, with Android's manifest merger
 * (com.android.tools.build:manifest-merger). The result holds no tools: declarations (the merger's own command line
 * keeps them, so an app's tools:node="remove" line would stay in it as a component).
 * usage: java -cp <manifest-merger and its deps> MergeManifests.java MAIN OUT APPLICATION_ID LIB_MANIFESTS
 *   LIB_MANIFESTS: the libraries' AndroidManifest.xml files, joined with the path separator
 */
public class MergeManifests {
    public static void main(String[] args) throws Exception {
        StdLogger logger = new StdLogger(StdLogger.Level.WARNING);
        ManifestMerger2.Invoker<?> merger = ManifestMerger2.newMerger(new File(args[0]), logger, ManifestMerger2.MergeType.APPLICATION)
                .withFeatures(ManifestMerger2.Invoker.Feature.REMOVE_TOOLS_DECLARATIONS)
                .setPlaceHolderValue("applicationId", args[2]);
        for (String lib : args[3].split(File.pathSeparator)) merger.addLibraryManifest(new File(lib));
        MergingReport report = merger.merge();
        report.log(logger);
        if (report.getResult().isError()) System.exit(1);
        Files.writeString(new File(args[1]).toPath(), report.getMergedDocument(MergingReport.MergedManifestKind.MERGED));
    }
}
