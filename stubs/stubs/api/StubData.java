// Stand-in for the app's API server: reads the server's data files from stubs/data of the project
// (the nearest parent of user.dir that holds pom.xml), afresh on each read.
package stubs.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubData {
    private final Path dir;

    public StubData() {
        Path root = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        while (root != null && !Files.isRegularFile(root.resolve("pom.xml"))) {
            root = root.getParent();
        }
        if (root == null) {
            throw new IllegalStateException("no pom.xml above " + System.getProperty("user.dir"));
        }
        dir = root.resolve("stubs").resolve("data");
    }

    byte[] bytes(String name) {
        try {
            return Files.readAllBytes(dir.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String text(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    JsonObject json(String name) {
        return JsonParser.parseString(text(name)).getAsJsonObject();
    }
}
