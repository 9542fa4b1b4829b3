/*
 * Stand-in for org.tensorflow.lite.InterpreterFactoryImpl of TensorFlow Lite 2.16.1 (org.tensorflow:tensorflow-lite):
 * the class that the served TensorFlowLite/InterpreterApi.create look up by name to find the application's runtime.
 * It hands out the pure-Java stand-in Interpreter of this folder (see Interpreter.java for its rule).
 */
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import org.tensorflow.lite.nnapi.NnApiDelegate;

class InterpreterFactoryImpl implements InterpreterFactoryApi {

  public InterpreterFactoryImpl() {}

  @Override
  public InterpreterApi create(File modelFile, InterpreterApi.Options options) {
    try (RandomAccessFile file = new RandomAccessFile(modelFile, "r")) {
      return new Interpreter(file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length()), options);
    } catch (IOException e) {
      throw new IllegalArgumentException("Could not open the model file " + modelFile, e);
    }
  }

  @Override
  public InterpreterApi create(ByteBuffer byteBuffer, InterpreterApi.Options options) {
    return new Interpreter(byteBuffer, options);
  }

  @Override
  public String runtimeVersion() {
    return "2.16.1";
  }

  @Override
  public String schemaVersion() {
    return "3";
  }

  @Override
  public NnApiDelegate.PrivateInterface createNnApiDelegateImpl(NnApiDelegate.Options options) {
    throw new UnsupportedOperationException("NNAPI is an Android device API; this runtime has none");
  }
}
