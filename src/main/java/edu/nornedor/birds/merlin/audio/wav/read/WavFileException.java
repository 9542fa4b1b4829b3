/*
 * Checked exception, so callers must catch or declare it; each constructor forwards its optional
 * message and cause to Exception unchanged.
 */
package edu.nornedor.birds.merlin.audio.wav.read;

public class WavFileException extends Exception {
  public WavFileException() {

  }

  public WavFileException(String message) {
      super(message);
  }

  public WavFileException(String message, Throwable cause) {
      super(message, cause);
  }

  public WavFileException(Throwable cause) {
      super(cause);
  }
}
