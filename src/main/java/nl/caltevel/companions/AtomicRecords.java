/*
 * Writes a record as "<id>.nbt" through a sibling "<id>.tmp": the Writer fills the temporary file,
 * its contents are forced to disk, and only then is it moved over the target.
 */
package nl.caltevel.companions;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

/** Durable replacement of a single record file through a temporary file and an atomic move. */
public final class AtomicRecords {
    private AtomicRecords() {
    }

    public static void replace(Path directory, UUID id, Writer writer) throws IOException {
        Files.createDirectories(directory);
        Path path = directory.resolve(id + ".nbt");
        Path temporary = directory.resolve(id + ".tmp");
        try {
            try (OutputStream out = Files.newOutputStream(temporary,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING)) {
                writer.write(out);
            }
            // Flush the file contents to disk before the atomic move.
            try (FileChannel channel = FileChannel.open(
                    temporary, StandardOpenOption.WRITE)) {
                channel.force(true);
            }
            // ATOMIC_MOVE means readers see either the old or the new file; if writing or moving
            // fails the old .nbt stays, and the finally removes any leftover temporary.
            Files.move(temporary, path,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } finally {
            Files.deleteIfExists(temporary);
        }
    }

    @FunctionalInterface
    public interface Writer {
        void write(OutputStream stream) throws IOException;
    }
}
