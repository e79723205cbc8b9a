/*
 * Input data that can't be read as asked, such as a limit past its end.
 */
package unnamed;

import java.io.IOException;

public final class InvalidDataException extends IOException {
    public InvalidDataException(String message) {
        super(message);
    }
}
