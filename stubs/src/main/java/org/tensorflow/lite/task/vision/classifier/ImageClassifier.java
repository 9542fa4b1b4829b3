/*
 * Stand-in for org.tensorflow.lite.task.vision.classifier.ImageClassifier of the TFLite Task Library 0.4.4
 * (org.tensorflow:tensorflow-lite-task-vision), whose classifier is an Android-only native library.
 *
 * The rule: the image is resized (bilinear, served ResizeOp) to the model's input tensor [1, height, width, 3] and
 * converted to its type (UINT8 as is, FLOAT32 as 0..255 values), the model runs in the stand-in Interpreter
 * (org/tensorflow/lite/Interpreter.java), and output tensor 0 gives one score per label (UINT8 outputs are
 * dequantized). The labels are the lines of the first file packed in the model (its associated files, read with the
 * served MetadataExtractor). Categories come best first, at most maxResults of them when maxResults > 0.
 * Image processing options other than the default (whole image, upright) are refused.
 */
package org.tensorflow.lite.task.vision.classifier;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.support.metadata.MetadataExtractor;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;
import org.tensorflow.lite.task.core.BaseOptions;
import org.tensorflow.lite.task.core.vision.ImageProcessingOptions;

public final class ImageClassifier implements Closeable {

  /** Options for an ImageClassifier. */
  public static class ImageClassifierOptions {
    private final int maxResults;

    private ImageClassifierOptions(Builder builder) {
      maxResults = builder.maxResults;
    }

    public static Builder builder() {
      return new Builder();
    }

    /** Builder for ImageClassifierOptions. */
    public static class Builder {
      private int maxResults = -1;

      Builder() {}

      /** Threads and delegates are not used here: the stand-in runs on the calling thread. */
      public Builder setBaseOptions(BaseOptions baseOptions) {
        return this;
      }

      public Builder setMaxResults(int maxResults) {
        if (maxResults == 0) {
          throw new IllegalArgumentException("maxResults cannot be 0.");
        }
        this.maxResults = maxResults;
        return this;
      }

      public ImageClassifierOptions build() {
        return new ImageClassifierOptions(this);
      }
    }
  }

  private final Interpreter interpreter;
  private final List<String> labels;
  private final ImageClassifierOptions options;

  private ImageClassifier(Interpreter interpreter, List<String> labels, ImageClassifierOptions options) {
    this.interpreter = interpreter;
    this.labels = labels;
    this.options = options;
  }

  public static ImageClassifier createFromBufferAndOptions(ByteBuffer modelBuffer, ImageClassifierOptions options) {
    if (!(modelBuffer.isDirect() || modelBuffer instanceof MappedByteBuffer)) {
      throw new IllegalArgumentException("The model buffer should be either a direct ByteBuffer or a MappedByteBuffer.");
    }
    Interpreter interpreter = new Interpreter(modelBuffer);
    List<String> labels = new ArrayList<>();
    try {
      MetadataExtractor metadata = new MetadataExtractor(modelBuffer);
      String name = metadata.getAssociatedFileNames().iterator().next();
      try (BufferedReader reader = new BufferedReader(
          new InputStreamReader(metadata.getAssociatedFile(name), StandardCharsets.UTF_8))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          labels.add(line);
        }
      }
    } catch (IOException | IllegalStateException | java.util.NoSuchElementException e) {
      throw new IllegalArgumentException("The model holds no label file", e);
    }
    int outputs = interpreter.getOutputTensor(0).numElements();
    if (labels.size() != outputs) {
      throw new IllegalArgumentException(String.format(
          "The model has %d outputs but %d labels packed in it.", outputs, labels.size()));
    }
    return new ImageClassifier(interpreter, labels, options);
  }

  public List<Classifications> classify(TensorImage image, ImageProcessingOptions imageProcessingOptions) {
    if (imageProcessingOptions.getOrientation() != ImageProcessingOptions.Orientation.TOP_LEFT
        || !(imageProcessingOptions.getRoi().isEmpty()
            || (imageProcessingOptions.getRoi().width() == image.getWidth()
                && imageProcessingOptions.getRoi().height() == image.getHeight()))) {
      throw new IllegalArgumentException("Only the default image processing options are supported here.");
    }
    Tensor input = interpreter.getInputTensor(0);
    int[] shape = input.shape();
    TensorImage sized = image;
    if (image.getHeight() != shape[1] || image.getWidth() != shape[2]) {
      sized = new ImageProcessor.Builder()
          .add(new ResizeOp(shape[1], shape[2], ResizeOp.ResizeMethod.BILINEAR))
          .build()
          .process(TensorImage.fromBitmap(image.getBitmap()));
    }
    TensorBuffer in = TensorBuffer.createFixedSize(shape, input.dataType());
    in.loadArray(sized.getTensorBuffer().getFloatArray(), shape);

    Tensor output = interpreter.getOutputTensor(0);
    TensorBuffer out = TensorBuffer.createFixedSize(output.shape(), output.dataType());
    interpreter.run(in.getBuffer(), out.getBuffer());
    float[] scores = out.getFloatArray();
    if (output.dataType() == DataType.UINT8) {
      Tensor.QuantizationParams q = output.quantizationParams();
      for (int i = 0; i < scores.length; i++) {
        scores[i] = (scores[i] - q.getZeroPoint()) * q.getScale();
      }
    }
    List<Category> categories = new ArrayList<>();
    for (int i = 0; i < scores.length; i++) {
      categories.add(new Category(labels.get(i), scores[i]));
    }
    categories.sort((a, b) -> Float.compare(b.getScore(), a.getScore()));
    if (options.maxResults > 0 && categories.size() > options.maxResults) {
      categories = new ArrayList<>(categories.subList(0, options.maxResults));
    }
    return Collections.singletonList(new Classifications(categories));
  }

  @Override
  public void close() {
    interpreter.close();
  }
}
