// Runs Jetifier (com.android.tools.build.jetifier:jetifier-processor, what the Android Gradle plugin
// runs on libraries built against the old support library) over AAR files: each android.support
// class and layout reference becomes its androidx one. Usage: java -cp <jetifier jars> Jetify.java AAR...
// (each AAR is rewritten in place).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        for (String path : args) {
            File aar = new File(path);
            File out = new File(path + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), false, true);
            if (out.exists()) {   // no file when nothing needed rewriting
                Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
