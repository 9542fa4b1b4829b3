/*
 * Runs the TensorFlow Lite model stored as the asset ui_spectrogram.tflite. newInstance loads it,
 * and process pushes one input tensor through it and returns a new Outputs with the one output
 * tensor. close frees the model that all process calls share, so it must come after the last call.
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

public final class UiSpectrogram {
  private final Model model;
  
  private UiSpectrogram(Context context, Model.Options options) throws IOException {
      model = Model.createModel(context,"ui_spectrogram.tflite", options);
      new MetadataExtractor(model.getData());
      
  }

  /**
   * Creates interpreter and loads associated files if needed.
   *
   */
  public static UiSpectrogram newInstance(Context context) throws IOException {
    return new UiSpectrogram(context, new Model.Options.Builder().build());
  }


  /**
   * Creates interpreter with options and loads associated files if needed.
   *
   */
  public static UiSpectrogram newInstance(Context context, Model.Options options)
      throws IOException {
    return new UiSpectrogram(context, options);
  }

  /**
   * Runs model inference and returns the results.
   *
   */
  public Outputs process(TensorBuffer input1) {

    // Each call allocates its own Outputs, so a result that is held on to survives later process
    // calls.
    Outputs outputs = new Outputs(model);
    Object[] inputArray = {input1.getBuffer()};
    // run writes the model's output 0 straight into the buffer mapped under key 0.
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
      
      
      // The size comes from output tensor 0, and elements are unsigned 8-bit values.
      outputFeature0 = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.UINT8);
      
    }

    
    public TensorBuffer getOutputFeature0AsTensorBuffer() {
      return outputFeature0;
    }
    
    


    private Map<Integer, Object> getBuffer() {
      Map<Integer, Object> outputs = new HashMap<>();
      
      outputs.put(0, outputFeature0.getBuffer());
      
      return outputs;
    }
  }
}
