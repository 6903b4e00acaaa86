/*
 * Checks that a picture loaded from a class resource reports its width, 32 for the example image,
 * within ten seconds, and that a resource that is no image raises IllegalArgumentException.
 */
package eltanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class PictureTest {

    @Test
    void waitsForTheSizeAndRejectsWhatIsNoImage() {
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            assertEquals(32, new Picture(Example.class, "example.png").getPreferredSize(-1).getWidth());
            assertThrows(IllegalArgumentException.class, () -> new Picture(PictureTest.class, "PictureTest.class"));
        });
    }
}
