/*
 * Wraps the TensorFlow Lite model loaded from the asset msid685v4_spectrogram.tflite. newInstance
 * loads it, process passes one input tensor through it and returns a fresh Outputs holding the
 * single output tensor, and close releases it. Every process call uses the one model, so close
 * belongs after the last call.
 */
package edu.nornedor.birds.merlin.audio.ml;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class Msid685v4Spectrogram {
  private final Model model;
  
  private Msid685v4Spectrogram(Context context, Model.Options options) throws IOException {
      model = Model.createModel(context,"msid685v4_spectrogram.tflite", options);
      new MetadataExtractor(model.getData());
      
  }

  /**
   * Creates interpreter and loads associated files if needed.
   *
   */
  public static Msid685v4Spectrogram newInstance(Context context) throws IOException {
    return new Msid685v4Spectrogram(context, new Model.Options.Builder().build());
  }


  /**
   * Creates interpreter with options and loads associated files if needed.
   *
   */
  public static Msid685v4Spectrogram newInstance(Context context, Model.Options options)
      throws IOException {
    return new Msid685v4Spectrogram(context, options);
  }

  /**
   * Runs model inference and returns the results.
   *
   */
  public Outputs process(TensorBuffer input1) {

    // A new Outputs is built on each call, so each returned result keeps its own buffer and later
    // calls do not overwrite it.
    Outputs outputs = new Outputs(model);
    // The input array is positional, so input1 becomes model input 0.
    Object[] inputArray = {input1.getBuffer()};
    model.run(inputArray, outputs.getBuffer());
    return outputs;
  }

  /**
   * Closes instance to release resources.
   *
   */
  public void close() {
    model.close();
  }

  /**
   * Holds the inferencing results.
   *
   */
  public class Outputs {
    
      
    private TensorBuffer outputFeature0;
    

    private Outputs(Model model) {
      
      
      // The shape is read from output tensor 0 of the loaded model, and the element type is fixed
      // at unsigned 8-bit, so results come back as bytes.
      outputFeature0 = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.UINT8);
      
    }

    
    public TensorBuffer getOutputFeature0AsTensorBuffer() {
      return outputFeature0;
    }
    
    


    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> outputs = new HashMap<>();
      
      // Key 0 ties this buffer to the model's first output, which run fills in place.
      outputs.put(0, outputFeature0.getBuffer());
      
      return outputs;
    }
  }
}
