/*
 * Converts PlumageScores objects to and from JSON objects with Moshi. Each of the twenty-five Int
 * properties uses a key of the same name, except plumageId, which uses the key "id". Reading
 * matches each key against a precomputed options table, decodes the value with one shared Int
 * adapter, and records in a bitmask which properties the input supplied. When every property was
 * supplied, the constructor is called directly; otherwise the bitmask goes to Kotlin's synthetic
 * default-arguments constructor, which is found by reflection once and then cached. Writing always
 * emits all twenty-five keys in a fixed order.
 */
package edu.nornedor.birds.merlin.content.plumages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is a plain constructor parameter, used only here to obtain the Int adapter,
 * so the adapter keeps no reference to it afterwards.
 */
class PlumageScoresJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlumageScores>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson exactly. Inserting a key shifts every later index and the mask bit it clears, and
   * "id" at position 12 is what fills plumageId.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("black",
      "blue", "brown", "feeder", "fence", "flying", "gray", "green", "ground",
      "monthEnd", "monthStart", "orange", "id", "red", "size1", "size2", "size3",
      "size4", "size5", "size6", "size7", "trees", "water", "white", "yellow")

  /**
   * All twenty-five properties are Int, so this single adapter decodes and encodes every one of
   * them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "black")

  /**
   * Holds the defaults constructor after its first reflective lookup. Volatile makes the stored
   * reference visible across threads, and two threads racing on first use at worst both look it up
   * and store equal values.
   */
  @Volatile
  private var constructorRef: Constructor<PlumageScores>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PlumageScores)"

  /**
   * Missing keys fall back to the class's declared defaults and unknown keys are skipped. A null
   * result for any known key throws, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): PlumageScores {
    // Locals start at 0 rather than null so the reflective call can pass them as primitive ints.
    // For keys never seen, the set mask bit makes the constructor ignore that 0 and use the
    // declared default.
    var black: Int? = 0
    var blue: Int? = 0
    var brown: Int? = 0
    var feeder: Int? = 0
    var fence: Int? = 0
    var flying: Int? = 0
    var gray: Int? = 0
    var green: Int? = 0
    var ground: Int? = 0
    var monthEnd: Int? = 0
    var monthStart: Int? = 0
    var orange: Int? = 0
    var plumageId: Int? = 0
    var red: Int? = 0
    var size1: Int? = 0
    var size2: Int? = 0
    var size3: Int? = 0
    var size4: Int? = 0
    var size5: Int? = 0
    var size6: Int? = 0
    var size7: Int? = 0
    var trees: Int? = 0
    var water: Int? = 0
    var white: Int? = 0
    var yellow: Int? = 0
    // Bit i stands for constructor parameter i, which is also options index i. All bits start set,
    // meaning not supplied, and each successful read clears its own bit.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key in one step and returns -1 for a key not in options. In
      // that case the name is still pending, which is why the -1 branch calls skipName before
      // skipValue.
      when (reader.selectName(options)) {
        0 -> {
            black = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("black", "black", reader)
            // 0xfffffffe is the complement of 1, so this clears bit 0. Later branches clear bit n
            // with the complement of 1 shl n, up to bit 24 for yellow.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            blue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blue", "blue", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            brown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brown", "brown", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            feeder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feeder", "feeder", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            fence = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fence", "fence", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            flying = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flying", "flying", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            gray = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gray", "gray", reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            green = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("green", "green", reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
            ground = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ground", "ground", reader)
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
            monthEnd = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthEnd", "monthEnd", reader)
            mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
            monthStart = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("monthStart", "monthStart", reader)
            mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
            orange = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orange", "orange", reader)
            mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
            // The error names the Kotlin property plumageId and the JSON key "id", the one field
            // where the two differ.
            plumageId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plumageId", "id", reader)
            mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
            red = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("red", "red", reader)
            mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
            size1 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size1", "size1", reader)
            mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
            size2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size2", "size2", reader)
            mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
            size3 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size3", "size3", reader)
            mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
            size4 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size4", "size4", reader)
            mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
            size5 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size5", "size5", reader)
            mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
            size6 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size6", "size6", reader)
            mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
            size7 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size7", "size7", reader)
            mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
            trees = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trees", "trees", reader)
            mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
            water = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("water", "water", reader)
            mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
            white = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("white", "white", reader)
            mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
            yellow = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("yellow", "yellow", reader)
            mask0 = mask0 and 0xfeffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before any object is built, leaving the reader positioned just
    // past this object for the caller.
    reader.endObject()
    // Reading all twenty-five keys clears bits 0 through 24, leaving only the top seven bits,
    // 0xfe000000. For example, input holding just "black" and "id" leaves 0xffffeffe, so the
    // defaults constructor is used. A duplicate key only clears an already cleared bit, so it
    // cannot reach this value early.
    if (mask0 == 0xfe000000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlumageScores(
          black = black!!,
          blue = blue!!,
          brown = brown!!,
          feeder = feeder!!,
          fence = fence!!,
          flying = flying!!,
          gray = gray!!,
          green = green!!,
          ground = ground!!,
          monthEnd = monthEnd!!,
          monthStart = monthStart!!,
          orange = orange!!,
          plumageId = plumageId!!,
          red = red!!,
          size1 = size1!!,
          size2 = size2!!,
          size3 = size3!!,
          size4 = size4!!,
          size5 = size5!!,
          size6 = size6!!,
          size7 = size7!!,
          trees = trees!!,
          water = water!!,
          white = white!!,
          yellow = yellow!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (invoked if any parameter has a default value)
      val localConstructor: Constructor<PlumageScores> = this.constructorRef ?:
          PlumageScores::class.java.getDeclaredConstructor(kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, kotlin.Int::class.java, kotlin.Int::class.java,
              kotlin.Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the constructor so later reads with missing keys skip the lookup. The lookup asks
        // for twenty-six primitive ints (the twenty-five properties plus the mask) followed by the
        // marker type.
        this.constructorRef = it
      }
      // Arguments follow constructor order, then mask0, then null for the marker parameter. Their
      // positions must stay in step with the types given to getDeclaredConstructor, or newInstance
      // rejects the call.
      return localConstructor.newInstance(
          black,
          blue,
          brown,
          feeder,
          fence,
          flying,
          gray,
          green,
          ground,
          monthEnd,
          monthStart,
          orange,
          plumageId,
          red,
          size1,
          size2,
          size3,
          size4,
          size5,
          size6,
          size7,
          trees,
          water,
          white,
          yellow,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property, including those still at their default values, so output read back by
   * fromJson ends with mask0 at 0xfe000000 and takes the direct constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: PlumageScores?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("black")
    intAdapter.toJson(writer, value_.black)
    writer.name("blue")
    intAdapter.toJson(writer, value_.blue)
    writer.name("brown")
    intAdapter.toJson(writer, value_.brown)
    writer.name("feeder")
    intAdapter.toJson(writer, value_.feeder)
    writer.name("fence")
    intAdapter.toJson(writer, value_.fence)
    writer.name("flying")
    intAdapter.toJson(writer, value_.flying)
    writer.name("gray")
    intAdapter.toJson(writer, value_.gray)
    writer.name("green")
    intAdapter.toJson(writer, value_.green)
    writer.name("ground")
    intAdapter.toJson(writer, value_.ground)
    writer.name("monthEnd")
    intAdapter.toJson(writer, value_.monthEnd)
    writer.name("monthStart")
    intAdapter.toJson(writer, value_.monthStart)
    writer.name("orange")
    intAdapter.toJson(writer, value_.orange)
    // plumageId goes out under "id", the same key that options maps back to it, so the value
    // survives a round trip.
    writer.name("id")
    intAdapter.toJson(writer, value_.plumageId)
    writer.name("red")
    intAdapter.toJson(writer, value_.red)
    writer.name("size1")
    intAdapter.toJson(writer, value_.size1)
    writer.name("size2")
    intAdapter.toJson(writer, value_.size2)
    writer.name("size3")
    intAdapter.toJson(writer, value_.size3)
    writer.name("size4")
    intAdapter.toJson(writer, value_.size4)
    writer.name("size5")
    intAdapter.toJson(writer, value_.size5)
    writer.name("size6")
    intAdapter.toJson(writer, value_.size6)
    writer.name("size7")
    intAdapter.toJson(writer, value_.size7)
    writer.name("trees")
    intAdapter.toJson(writer, value_.trees)
    writer.name("water")
    intAdapter.toJson(writer, value_.water)
    writer.name("white")
    intAdapter.toJson(writer, value_.white)
    writer.name("yellow")
    intAdapter.toJson(writer, value_.yellow)
    writer.endObject()
  }
}
