/*
 * Checks the generated resource table and the bundled npm files under Robolectric. One test walks
 * every nested class of R and requires each constant's id to map back to the same type and entry
 * name, then pins the dev-server port. The other derives a resource name for each file under
 * target/npm and byte-compares the files that have a matching resource.
 */
package ru.zalrolia.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Resources resources = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void everyIdOfRNamesItsResource() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
        // Dotted entry names appear in R with underscores, e.g. Theme.App.SplashScreen becomes
        // Theme_App_SplashScreen.
        assertEquals(field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
      }
    }
    assertEquals(8081, resources.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledFilesAreTheNpmPackagesOwn() throws Exception {
    Path npm = Paths.get("target/npm");
    int bundled = 0;
    try (Stream<Path> files = Files.walk(npm)) {
      for (Path file : (Iterable<Path>) files::iterator) {
        String path = npm.relativize(file).toString();
        // For example, "fonts/Roboto-Bold.ttf" loses ".ttf", is lowercased and slash-joined to
        // "fonts_roboto-bold", then drops the hyphen to give "fonts_robotobold".
        String name = path.replaceAll("\\.[a-z]+$", "").toLowerCase().replace('/', '_').replaceAll("[^a-z0-9_]", "");
        // .ttf files are looked up as raw resources and everything else as drawables;
        // getIdentifier returns 0 when no match exists.
        int id = resources.getIdentifier(name, path.endsWith(".ttf") ? "raw" : "drawable", "ru.zalrolia.mobile");
        if (id != 0) {
          try (InputStream in = resources.openRawResource(id)) {
            assertArrayEquals(path, Files.readAllBytes(file), in.readAllBytes());
          }
          bundled++;
        }
      }
    }
    // Unmatched files are skipped rather than failing, so only this count catches files that stop
    // being bundled.
    assertEquals(19 + 12, bundled);
  }
}
