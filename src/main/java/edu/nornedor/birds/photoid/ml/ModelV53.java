package edu.nornedor.birds.photoid.ml;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.model.Model;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public final class ModelV53 {
    private final Model model;

    /**  Outputs for v53 model runner. */
    public class Outputs {
        private TensorBuffer outputFeature0;

        private Outputs(Model model) {
            // Shape comes from the loaded model's output tensor 0 and is always FLOAT32.
            outputFeature0 = TensorBuffer.createFixedSize(model.getOutputTensorShape(0), DataType.FLOAT32);
        }

        public TensorBuffer getOutputFeature0AsTensorBuffer() {
            return outputFeature0;
        }
        private Map<Integer, Object> getBuffer() {
            Map<Integer, Object> outputBuffers = new HashMap<>();
            outputBuffers.put(0, outputFeature0.getBuffer());
            return outputBuffers;
        }
    }
    /** Creates interpreter and loads associated files if needed . @throws IOException if an I/O
     * error occurs when loading the tflite model. */
    public static ModelV53 newInstance(Context context) throws IOException {
        return new ModelV53(context, new Model.Options.Builder().build());
    }
    /** Creates interpreter and loads associated files if needed . @throws IOException if an I/O
     * error occurs when loading the tflite model. */
    public static ModelV53 newInstance(Context context, Model.Options options) throws IOException {
        return new ModelV53(context, options);
    }
    /** Runs model inference on the given input buffer and returns the outputs. */
    public Outputs process(TensorBuffer buffer) {
        // A fresh output buffer is allocated on every call, so Outputs returned earlier are not
        // overwritten by later runs.
        Outputs outputs = new Outputs(model);
        // Output map keys are output tensor indices. Only index 0 is filled, so the model is
        // expected to have a single output.
        model.run(new Object[] {buffer.getBuffer()}, outputs.getBuffer());
        return outputs;
    }
    /** Releases model resources if they are created by the model runner itself. */
    public void close() {
        // Do not call process after close.
        model.close();
    }
    private ModelV53(Context context, Model.Options options) throws IOException {
        model = Model.createModel(context, "model_v53.tflite", options);
        new MetadataExtractor(model.getData());
    }
}
