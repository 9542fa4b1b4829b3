package okio

import java.net.URI
import java.nio.file.Path

object NioSystemFileSystemApiModelOutline0 {
    @JvmStatic
    fun getFromCache(
        o: ClassValue<*>,
        c: Class<*>,
    ): Any? {
        // Computes the value once per class, then returns the cached one.
        return o.get(c)
    }
    @JvmStatic
    fun pathToUri(path: Path): URI {
        // Relative paths resolve against the working directory.
        return path.toUri()
    }

}
