/*
 * Stand-in for org.tensorflow.lite.Interpreter of TensorFlow Lite 2.16.1 (org.tensorflow:tensorflow-lite), whose
 * runtime is an Android-only native library that can't load in a JVM here. The served pure-Java API around it
 * (InterpreterApi, Tensor, DataType: tensorflow-lite-api) stays; this class implements InterpreterApi.
 *
 * The rule: it reads the .tflite model it is handed (the TFLite flatbuffer schema, through the pure-Java schema
 * classes that tensorflow-lite-metadata serves) and runs the operators of subgraph 0 in their order, in plain Java,
 * on the model's own constant tensors. Every output is computed from the inputs; nothing is canned. It knows these
 * builtin operators only, with TFLite's meaning:
 *   ADD, MUL (same shape, a single value, or trailing-dimension broadcast), CONCATENATION, FULLY_CONNECTED
 *   (weights [out, in], optional bias), RESHAPE, SLICE, MEAN (over constant axes; keep_dims only changes the shape), SOFTMAX (last axis, beta),
 *   LOGISTIC, LOG, QUANTIZE (float32 to uint8), DEQUANTIZE (uint8 to float32), RFFT2D (one row: a real DFT),
 *   COMPLEX_ABS;
 * fused activations NONE, RELU, RELU6. Tensors are FLOAT32, INT32, UINT8, and COMPLEX64 between operators.
 * A model with anything else is refused when loaded (IllegalArgumentException), as the native runtime refuses a
 * model it can't run. Shapes are the static ones the model declares. Inputs are Buffers (read whole from their
 * start; their capacity must match the tensor, as the native runtime checks) or Java arrays of any rank; outputs
 * are written like the native runtime writes them: direct native-order ByteBuffers from their start, other Buffers
 * at their position, Java arrays of any rank.
 */
package org.tensorflow.lite;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.tensorflow.lite.schema.BuiltinOperator;
import org.tensorflow.lite.schema.ConcatenationOptions;
import org.tensorflow.lite.schema.FullyConnectedOptions;
import org.tensorflow.lite.schema.Model;
import org.tensorflow.lite.schema.Operator;
import org.tensorflow.lite.schema.OperatorCode;
import org.tensorflow.lite.schema.QuantizationParameters;
import org.tensorflow.lite.schema.SoftmaxOptions;
import org.tensorflow.lite.schema.SubGraph;
import org.tensorflow.lite.schema.TensorType;

public final class Interpreter implements InterpreterApi {

  /** Options of an interpreter; this runtime runs on the calling thread whatever they say. */
  public static class Options extends InterpreterApi.Options {
    public Options() {}

    public Options(InterpreterApi.Options options) {
      super(options);
    }
  }

  private final Slot[] tensors;
  private final int[] inputs;
  private final int[] outputs;
  private final List<Step> steps = new ArrayList<>();
  private final Map<Integer, float[][]> dftTables = new HashMap<>();
  private boolean closed;

  public Interpreter(ByteBuffer byteBuffer) {
    this(byteBuffer, (InterpreterApi.Options) null);
  }

  public Interpreter(ByteBuffer byteBuffer, Options options) {
    this(byteBuffer, (InterpreterApi.Options) options);
  }

  Interpreter(ByteBuffer byteBuffer, InterpreterApi.Options options) {
    if (byteBuffer == null) {
      throw new IllegalArgumentException("Model ByteBuffer should be non-null.");
    }
    // Any ByteBuffer is read here, heap or direct, in any byte order, from its start; the library
    // accepts only a MappedByteBuffer or a direct native-order ByteBuffer and throws
    // IllegalArgumentException for others.
    ByteBuffer bb = byteBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    bb.rewind();
    Model model;
    SubGraph graph;
    try {
      model = Model.getRootAsModel(bb);
      if (model.subgraphsLength() < 1) {
        throw new IllegalArgumentException("The model holds no subgraph.");
      }
      graph = model.subgraphs(0);
    } catch (IndexOutOfBoundsException e) {
      throw new IllegalArgumentException("The model is not a valid Flatbuffer buffer", e);
    }
    tensors = new Slot[graph.tensorsLength()];
    for (int i = 0; i < tensors.length; i++) {
      tensors[i] = new Slot(i, graph.tensors(i), model);
    }
    inputs = new int[graph.inputsLength()];
    for (int i = 0; i < inputs.length; i++) {
      inputs[i] = graph.inputs(i);
    }
    outputs = new int[graph.outputsLength()];
    for (int i = 0; i < outputs.length; i++) {
      outputs[i] = graph.outputs(i);
    }
    for (int i = 0; i < graph.operatorsLength(); i++) {
      Operator op = graph.operators(i);
      OperatorCode code = model.operatorCodes((int) op.opcodeIndex());
      steps.add(new Step(Math.max(code.builtinCode(), code.deprecatedBuiltinCode()), op));
    }
  }

  @Override
  public void run(Object input, Object output) {
    Map<Integer, Object> outputMap = new HashMap<>();
    outputMap.put(0, output);
    runForMultipleInputsOutputs(new Object[] {input}, outputMap);
  }

  @Override
  public void runForMultipleInputsOutputs(Object[] inputValues, Map<Integer, Object> outputValues) {
    checkOpen();
    if (inputValues == null || inputValues.length == 0) {
      throw new IllegalArgumentException("Input error: Inputs should not be null or empty.");
    }
    if (outputValues == null) {
      throw new IllegalArgumentException("Input error: Outputs should not be null.");
    }
    if (inputValues.length != inputs.length) {
      throw new IllegalArgumentException(String.format(
          "Input error: Model has %d inputs, %d given.", inputs.length, inputValues.length));
    }
    for (int i = 0; i < inputValues.length; i++) {
      tensors[inputs[i]].setTo(inputValues[i]);
    }
    for (Step step : steps) {
      step.run();
    }
    for (Map.Entry<Integer, Object> entry : outputValues.entrySet()) {
      int index = entry.getKey();
      if (index < 0 || index >= outputs.length) {
        throw new IllegalArgumentException(String.format(
            "Invalid output Tensor index: %d", index));
      }
      if (entry.getValue() != null) {
        tensors[outputs[index]].copyTo(entry.getValue());
      }
    }
  }

  /**
   * Nothing is allocated here, since each tensor's values are made when the model loads or an
   * operator runs; the library allocates its native tensors at this call, fitted to any sizes
   * given through resizeInput.
   */
  @Override
  public void allocateTensors() {
    checkOpen();
  }

  @Override
  public void resizeInput(int idx, int[] dims) {
    resizeInput(idx, dims, false);
  }

  @Override
  public void resizeInput(int idx, int[] dims, boolean strict) {
    checkOpen();
    // The library resizes the input to dims, and with strict set lets only dynamic dimensions
    // change; here strict is ignored and only the declared shape passes, so asking a [1, 224]
    // input for [2, 224] throws.
    if (!Arrays.equals(getInputTensor(idx).shape(), dims)) {
      throw new IllegalArgumentException("This runtime runs the shapes its model declares only.");
    }
  }

  @Override
  public int getInputTensorCount() {
    // Unlike the library, which throws IllegalStateException once the interpreter is closed, this
    // count, the output count and both index lookups still answer after close here.
    return inputs.length;
  }

  @Override
  public int getInputIndex(String opName) {
    for (int i = 0; i < inputs.length; i++) {
      if (tensors[inputs[i]].name.equals(opName)) {
        return i;
      }
    }
    throw new IllegalArgumentException("Input error: '" + opName + "' is not a valid name for any input.");
  }

  @Override
  public Tensor getInputTensor(int inputIndex) {
    checkOpen();
    if (inputIndex < 0 || inputIndex >= inputs.length) {
      throw new IllegalArgumentException("Invalid input Tensor index: " + inputIndex);
    }
    return tensors[inputs[inputIndex]];
  }

  @Override
  public int getOutputTensorCount() {
    return outputs.length;
  }

  @Override
  public int getOutputIndex(String opName) {
    for (int i = 0; i < outputs.length; i++) {
      if (tensors[outputs[i]].name.equals(opName)) {
        return i;
      }
    }
    throw new IllegalArgumentException("Input error: '" + opName + "' is not a valid name for any output.");
  }

  @Override
  public Tensor getOutputTensor(int outputIndex) {
    checkOpen();
    if (outputIndex < 0 || outputIndex >= outputs.length) {
      throw new IllegalArgumentException("Invalid output Tensor index: " + outputIndex);
    }
    return tensors[outputs[outputIndex]];
  }

  @Override
  public Long getLastNativeInferenceDurationNanoseconds() {
    // Always null here; the library gives the native duration of the last run, and null only
    // before any run.
    return null;
  }

  @Override
  public void close() {
    // Only a flag is set; Tensor objects handed out earlier keep their values here, while the
    // library releases its native interpreter and the tensors behind them.
    closed = true;
  }

  private void checkOpen() {
    if (closed) {
      throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }
  }

  // ---- operators

  private static final int ACT_NONE = 0;
  private static final int ACT_RELU = 1;
  private static final int ACT_RELU6 = 3;

  private final class Step {
    final int code;
    final int[] in;
    final int[] out;
    final Operator op;

    Step(int code, Operator op) {
      this.code = code;
      this.op = op;
      in = new int[op.inputsLength()];
      for (int i = 0; i < in.length; i++) {
        in[i] = op.inputs(i);
      }
      out = new int[op.outputsLength()];
      for (int i = 0; i < out.length; i++) {
        out[i] = op.outputs(i);
      }
      switch (code) {
        case BuiltinOperator.ADD: case BuiltinOperator.MUL: case BuiltinOperator.CONCATENATION:
        case BuiltinOperator.FULLY_CONNECTED: case BuiltinOperator.RESHAPE: case BuiltinOperator.SLICE:
        case BuiltinOperator.MEAN: case BuiltinOperator.SOFTMAX: case BuiltinOperator.LOGISTIC:
        case BuiltinOperator.LOG: case BuiltinOperator.QUANTIZE: case BuiltinOperator.DEQUANTIZE:
        case BuiltinOperator.RFFT2D: case BuiltinOperator.COMPLEX_ABS:
          break;
        default:
          throw new IllegalArgumentException("Unsupported builtin operator "
              + (code >= 0 && code < BuiltinOperator.names.length ? BuiltinOperator.name(code) : String.valueOf(code)));
      }
    }

    Slot in(int i) {
      return tensors[in[i]];
    }

    Slot out() {
      return tensors[out[0]];
    }

    void run() {
      Slot o = out();
      float[] r;
      switch (code) {
        case BuiltinOperator.ADD:
        case BuiltinOperator.MUL: {
          float[] a = in(0).data;
          float[] b = in(1).data;
          r = new float[Math.max(a.length, b.length)];
          for (int i = 0; i < r.length; i++) {
            float x = a[i % a.length];
            float y = b[i % b.length];
            r[i] = code == BuiltinOperator.ADD ? x + y : x * y;
          }
          // ADD and MUL options both hold the fused activation first.
          r = activate(r, fusedActivation());
          break;
        }
        case BuiltinOperator.CONCATENATION: {
          ConcatenationOptions opts = (ConcatenationOptions) op.builtinOptions(new ConcatenationOptions());
          int rank = o.shape.length;
          int axis = opts == null ? 0 : opts.axis();
          if (axis < 0) {
            axis += rank;
          }
          int outer = product(o.shape, 0, axis);
          r = new float[o.size()];
          int pos = 0;
          for (int k = 0; k < outer; k++) {
            for (int i = 0; i < in.length; i++) {
              Slot s = in(i);
              int chunk = product(s.shape, axis, s.shape.length);
              System.arraycopy(s.data, k * chunk, r, pos, chunk);
              pos += chunk;
            }
          }
          r = activate(r, opts == null ? ACT_NONE : opts.fusedActivationFunction());
          break;
        }
        case BuiltinOperator.FULLY_CONNECTED: {
          FullyConnectedOptions opts = (FullyConnectedOptions) op.builtinOptions(new FullyConnectedOptions());
          Slot w = in(1);
          int units = w.shape[0];
          int depth = w.shape[1];
          float[] x = in(0).data;
          float[] bias = in.length > 2 && in[2] >= 0 ? in(2).data : null;
          int batches = x.length / depth;
          r = new float[batches * units];
          for (int b = 0; b < batches; b++) {
            for (int u = 0; u < units; u++) {
              double sum = bias == null ? 0 : bias[u];
              for (int d = 0; d < depth; d++) {
                sum += x[b * depth + d] * w.data[u * depth + d];
              }
              r[b * units + u] = (float) sum;
            }
          }
          r = activate(r, opts == null ? ACT_NONE : opts.fusedActivationFunction());
          break;
        }
        case BuiltinOperator.RESHAPE:
          r = in(0).data.clone();
          break;
        case BuiltinOperator.SLICE: {
          Slot s = in(0);
          int[] begin = in(1).ints();
          int[] idx = new int[s.shape.length];
          r = new float[o.size() * o.width];
          int[] stride = strides(s.shape);
          for (int i = 0; i < o.size(); i++) {
            unravel(i, o.shape, idx);
            int src = 0;
            for (int d = 0; d < idx.length; d++) {
              src += (idx[d] + begin[d]) * stride[d];
            }
            System.arraycopy(s.data, src * s.width, r, i * o.width, o.width);
          }
          break;
        }
        case BuiltinOperator.MEAN: {
          Slot s = in(0);
          boolean[] reduced = new boolean[s.shape.length];
          for (int a : in(1).ints()) {
            reduced[a < 0 ? a + s.shape.length : a] = true;
          }
          int[] kept = new int[s.shape.length];
          for (int d = 0; d < kept.length; d++) {
            kept[d] = reduced[d] ? 1 : s.shape[d];
          }
          int[] keptStride = strides(kept);
          r = new float[product(kept, 0, kept.length)];
          int[] idx = new int[s.shape.length];
          for (int i = 0; i < s.size(); i++) {
            unravel(i, s.shape, idx);
            int dst = 0;
            for (int d = 0; d < idx.length; d++) {
              dst += (reduced[d] ? 0 : idx[d]) * keptStride[d];
            }
            r[dst] += s.data[i];
          }
          float count = (float) s.size() / r.length;
          for (int i = 0; i < r.length; i++) {
            r[i] /= count;
          }
          break;
        }
        case BuiltinOperator.SOFTMAX: {
          SoftmaxOptions opts = (SoftmaxOptions) op.builtinOptions(new SoftmaxOptions());
          float beta = opts == null ? 1f : opts.beta();
          float[] x = in(0).data;
          int n = o.shape[o.shape.length - 1];
          r = new float[x.length];
          for (int start = 0; start < x.length; start += n) {
            float max = Float.NEGATIVE_INFINITY;
            for (int i = 0; i < n; i++) {
              max = Math.max(max, x[start + i]);
            }
            double sum = 0;
            for (int i = 0; i < n; i++) {
              double e = Math.exp(beta * (x[start + i] - max));
              r[start + i] = (float) e;
              sum += e;
            }
            for (int i = 0; i < n; i++) {
              r[start + i] = (float) (r[start + i] / sum);
            }
          }
          break;
        }
        case BuiltinOperator.LOGISTIC: {
          float[] x = in(0).data;
          r = new float[x.length];
          for (int i = 0; i < x.length; i++) {
            r[i] = (float) (1.0 / (1.0 + Math.exp(-x[i])));
          }
          break;
        }
        case BuiltinOperator.LOG: {
          float[] x = in(0).data;
          r = new float[x.length];
          for (int i = 0; i < x.length; i++) {
            r[i] = (float) Math.log(x[i]);
          }
          break;
        }
        case BuiltinOperator.QUANTIZE: {
          float[] x = in(0).data;
          r = new float[x.length];
          for (int i = 0; i < x.length; i++) {
            float q = Float.isNaN(x[i]) ? o.zeroPoint : Math.round(x[i] / o.scale) + (float) o.zeroPoint;
            r[i] = Math.max(0, Math.min(255, q));
          }
          break;
        }
        case BuiltinOperator.DEQUANTIZE: {
          Slot s = in(0);
          r = new float[s.data.length];
          for (int i = 0; i < r.length; i++) {
            r[i] = (s.data[i] - s.zeroPoint) * s.scale;
          }
          break;
        }
        case BuiltinOperator.RFFT2D: {
          Slot s = in(0);
          int[] fftLength = in(1).ints();
          if (fftLength[0] != 1) {
            throw new IllegalArgumentException("RFFT2D: this runtime transforms single rows only");
          }
          int n = fftLength[1];
          int width = s.shape[s.shape.length - 1];
          int bins = n / 2 + 1;
          float[][] table = dftTables.computeIfAbsent(n, Interpreter::dftTable);
          int rows = s.size() / width;
          r = new float[rows * bins * 2];
          for (int row = 0; row < rows; row++) {
            for (int k = 0; k < bins; k++) {
              double re = 0;
              double im = 0;
              for (int t = 0; t < Math.min(n, width); t++) {
                int j = (int) ((long) k * t % n);
                float v = s.data[row * width + t];
                re += v * table[0][j];
                im -= v * table[1][j];
              }
              r[(row * bins + k) * 2] = (float) re;
              r[(row * bins + k) * 2 + 1] = (float) im;
            }
          }
          break;
        }
        case BuiltinOperator.COMPLEX_ABS: {
          float[] x = in(0).data;
          r = new float[x.length / 2];
          for (int i = 0; i < r.length; i++) {
            r[i] = (float) Math.hypot(x[2 * i], x[2 * i + 1]);
          }
          break;
        }
        default:
          throw new IllegalStateException("Unsupported builtin operator " + code);
      }
      if (r.length != o.size() * o.width) {
        throw new IllegalArgumentException(String.format("%s: %d values computed for tensor '%s' of shape %s",
            BuiltinOperator.name(code), r.length / o.width, o.name, Arrays.toString(o.shape)));
      }
      o.data = r;
    }

    private int fusedActivation() {
      // AddOptions and MulOptions both keep fused_activation_function in their first field.
      org.tensorflow.lite.schema.MulOptions opts =
          (org.tensorflow.lite.schema.MulOptions) op.builtinOptions(new org.tensorflow.lite.schema.MulOptions());
      return opts == null ? ACT_NONE : opts.fusedActivationFunction();
    }
  }

  private static float[] activate(float[] r, int activation) {
    switch (activation) {
      case ACT_NONE:
        return r;
      case ACT_RELU:
        for (int i = 0; i < r.length; i++) {
          r[i] = Math.max(0f, r[i]);
        }
        return r;
      case ACT_RELU6:
        for (int i = 0; i < r.length; i++) {
          r[i] = Math.max(0f, Math.min(6f, r[i]));
        }
        return r;
      default:
        throw new IllegalArgumentException("Unsupported fused activation " + activation);
    }
  }

  private static float[][] dftTable(int n) {
    float[][] table = new float[2][n];
    for (int j = 0; j < n; j++) {
      double angle = 2 * Math.PI * j / n;
      table[0][j] = (float) Math.cos(angle);
      table[1][j] = (float) Math.sin(angle);
    }
    return table;
  }

  private static int product(int[] shape, int from, int to) {
    int p = 1;
    for (int i = from; i < to; i++) {
      p *= shape[i];
    }
    return p;
  }

  private static int[] strides(int[] shape) {
    int[] s = new int[shape.length];
    int p = 1;
    for (int d = shape.length - 1; d >= 0; d--) {
      s[d] = p;
      p *= shape[d];
    }
    return s;
  }

  private static void unravel(int i, int[] shape, int[] idx) {
    for (int d = shape.length - 1; d >= 0; d--) {
      idx[d] = i % shape[d];
      i /= shape[d];
    }
  }

  // ---- tensors

  /** One tensor of the model; values are kept as floats (two per COMPLEX64 element). */
  private static final class Slot implements Tensor {
    final int index;
    final String name;
    final int[] shape;
    final byte type;
    final int width;
    final float scale;
    final int zeroPoint;
    float[] data;

    Slot(int index, org.tensorflow.lite.schema.Tensor t, Model model) {
      this.index = index;
      this.name = t.name() == null ? "" : t.name();
      shape = new int[t.shapeLength()];
      for (int i = 0; i < shape.length; i++) {
        shape[i] = t.shape(i);
      }
      type = t.type();
      if (type != TensorType.FLOAT32 && type != TensorType.INT32 && type != TensorType.UINT8
          && type != TensorType.COMPLEX64) {
        throw new IllegalArgumentException("Unsupported tensor type " + TensorType.name(type) + " of '" + name + "'");
      }
      width = type == TensorType.COMPLEX64 ? 2 : 1;
      QuantizationParameters q = t.quantization();
      scale = q != null && q.scaleLength() > 0 ? q.scale(0) : 0f;
      zeroPoint = q != null && q.zeroPointLength() > 0 ? (int) q.zeroPoint(0) : 0;
      data = new float[size() * width];
      org.tensorflow.lite.schema.Buffer buffer = t.buffer() > 0 ? model.buffers((int) t.buffer()) : null;
      if (buffer != null && buffer.dataLength() > 0) {
        ByteBuffer bytes = buffer.dataAsByteBuffer().slice().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < data.length; i++) {
          data[i] = read(bytes);
        }
      }
    }

    private float read(ByteBuffer bytes) {
      switch (type) {
        case TensorType.INT32:
          return bytes.getInt();
        case TensorType.UINT8:
          return bytes.get() & 0xff;
        default:
          return bytes.getFloat();
      }
    }

    int size() {
      return product(shape, 0, shape.length);
    }

    int[] ints() {
      int[] v = new int[data.length];
      for (int i = 0; i < v.length; i++) {
        v[i] = (int) data[i];
      }
      return v;
    }

    void setTo(Object src) {
      if (src == null) {
        throw new IllegalArgumentException("Null inputs are allowed only if the Tensor is resizable.");
      }
      float[] values = new float[size()];
      if (src instanceof Buffer) {
        Buffer b = (Buffer) src;
        int bytesPer = src instanceof ByteBuffer ? numBytes() / size() : 1;
        if (b.capacity() != size() * bytesPer) {
          throw new IllegalArgumentException(String.format(
              "Cannot copy to a TensorFlowLite tensor (%s) with %d bytes from a Java Buffer with %d bytes.",
              name, numBytes(), b.capacity() * (src instanceof ByteBuffer ? 1 : 4)));
        }
        if (src instanceof ByteBuffer) {
          ByteBuffer bb = ((ByteBuffer) src).duplicate().order(((ByteBuffer) src).order());
          bb.rewind();
          for (int i = 0; i < values.length; i++) {
            values[i] = type == TensorType.UINT8 ? bb.get() & 0xff
                : type == TensorType.INT32 ? bb.getInt() : bb.getFloat();
          }
        } else if (src instanceof FloatBuffer) {
          FloatBuffer fb = ((FloatBuffer) src).duplicate();
          fb.rewind();
          fb.get(values);
        } else if (src instanceof IntBuffer) {
          IntBuffer ib = ((IntBuffer) src).duplicate();
          ib.rewind();
          for (int i = 0; i < values.length; i++) {
            values[i] = ib.get();
          }
        } else {
          throw new IllegalArgumentException("Unsupported Buffer type " + src.getClass().getName());
        }
      } else {
        // The library takes a Java array's dimensions as the input's new shape and resizes the
        // tensor to them; here only the element count must match, so a [2][3] array fills a [3][2]
        // tensor in row order and a [4][3] array throws.
        int n = flatten(src, values, 0);
        if (n != values.length) {
          throw new IllegalArgumentException(String.format(
              "Cannot copy to a TensorFlowLite tensor (%s) with %d elements from a Java object with %d.",
              name, values.length, n));
        }
      }
      data = values;
    }

    private int flatten(Object src, float[] dst, int pos) {
      if (src instanceof float[]) {
        float[] a = (float[]) src;
        for (float v : a) {
          if (pos < dst.length) dst[pos] = v;
          pos++;
        }
      } else if (src instanceof int[]) {
        for (int v : (int[]) src) {
          if (pos < dst.length) dst[pos] = v;
          pos++;
        }
      } else if (src instanceof byte[]) {
        for (byte v : (byte[]) src) {
          if (pos < dst.length) dst[pos] = type == TensorType.UINT8 ? v & 0xff : v;
          pos++;
        }
      } else if (src instanceof Object[]) {
        for (Object o : (Object[]) src) {
          pos = flatten(o, dst, pos);
        }
      } else {
        throw new IllegalArgumentException("DataType error: cannot resolve DataType of " + src.getClass().getName());
      }
      return pos;
    }

    void copyTo(Object dst) {
      if (dst instanceof ByteBuffer) {
        ByteBuffer bb = (ByteBuffer) dst;
        ByteBuffer target = bb;
        if (bb.isDirect() && bb.order() == ByteOrder.nativeOrder()) {
          // The native runtime writes a direct buffer whole, from its start, and leaves its position.
          target = bb.duplicate().order(bb.order());
          target.rewind();
        }
        if (bb.capacity() < numBytes()) {
          throw new IllegalArgumentException(String.format(
              "Cannot copy from a TensorFlowLite tensor (%s) with %d bytes to a Java Buffer with %d bytes.",
              name, numBytes(), bb.capacity()));
        }
        for (float v : data) {
          if (type == TensorType.UINT8) {
            target.put((byte) (int) v);
          } else if (type == TensorType.INT32) {
            target.putInt((int) v);
          } else {
            target.putFloat(v);
          }
        }
      } else if (dst instanceof FloatBuffer) {
        ((FloatBuffer) dst).put(data);
      } else if (dst instanceof IntBuffer) {
        ((IntBuffer) dst).put(ints());
      } else {
        // The library requires a Java array to have the tensor's exact shape; here only the
        // element count is compared, so a [6] array takes a [2][3] tensor's values in row order.
        int n = fill(dst, 0);
        if (n != data.length) {
          throw new IllegalArgumentException(String.format(
              "Cannot copy from a TensorFlowLite tensor (%s) with %d elements to a Java object with %d.",
              name, data.length, n));
        }
      }
    }

    private int fill(Object dst, int pos) {
      if (dst instanceof float[]) {
        float[] a = (float[]) dst;
        for (int i = 0; i < a.length; i++, pos++) {
          if (pos < data.length) a[i] = data[pos];
        }
      } else if (dst instanceof int[]) {
        int[] a = (int[]) dst;
        for (int i = 0; i < a.length; i++, pos++) {
          if (pos < data.length) a[i] = (int) data[pos];
        }
      } else if (dst instanceof byte[]) {
        byte[] a = (byte[]) dst;
        for (int i = 0; i < a.length; i++, pos++) {
          if (pos < data.length) a[i] = (byte) (int) data[pos];
        }
      } else if (dst instanceof Object[]) {
        for (Object o : (Object[]) dst) {
          pos = fill(o, pos);
        }
      } else {
        throw new IllegalArgumentException("DataType error: cannot resolve DataType of " + dst.getClass().getName());
      }
      return pos;
    }

    @Override
    public DataType dataType() {
      switch (type) {
        case TensorType.FLOAT32:
          return DataType.FLOAT32;
        case TensorType.INT32:
          return DataType.INT32;
        case TensorType.UINT8:
          return DataType.UINT8;
        default:
          throw new IllegalArgumentException("Tensor '" + name + "' has no Java DataType");
      }
    }

    @Override
    public int numDimensions() {
      return shape.length;
    }

    @Override
    public int numBytes() {
      return size() * (type == TensorType.UINT8 ? 1 : type == TensorType.COMPLEX64 ? 8 : 4);
    }

    @Override
    public int numElements() {
      return size();
    }

    @Override
    public int[] shape() {
      return shape.clone();
    }

    @Override
    public int[] shapeSignature() {
      // The declared shape is returned; the library returns the shape signature, in which the
      // model's dynamic dimensions are -1.
      return shape.clone();
    }

    @Override
    public int index() {
      return index;
    }

    @Override
    public String name() {
      return name;
    }

    @Override
    public QuantizationParams quantizationParams() {
      return new QuantizationParams(scale, zeroPoint);
    }

    @Override
    public ByteBuffer asReadOnlyBuffer() {
      // The values are copied at this call, so the buffer does not follow later runs, unlike the
      // library's read-only view of the tensor's own memory.
      ByteBuffer b = ByteBuffer.allocateDirect(numBytes()).order(ByteOrder.nativeOrder());
      copyTo(b);
      return b.asReadOnlyBuffer();
    }
  }
}
