package edu.nornedor.birds.merlin.nuggets

/**
 * A subdirectory of the app's internal files dir, created by GetNuggetDirectoryUseCaseImpl.
 */
const val NUGGET_DOWNLOAD_DIR = "nuggets"

/** The max number of cached nuggets. */
const val MAX_CACHE_SIZE = 10

const val MAX_DAYS_HISTORY = 28L

/** The remote directory of the nugget manifest. */
const val NUGGET_MANIFEST_REMOTE_DIR = "nuggets"

/** The directory where nugget files are stored. */
const val NUGGET_STORAGE_DIR = "nuggets"

/** The directory where nugget media is stored. */
const val NUGGET_MEDIA_DIRECTORY = "media"

/** The filename for the nugget text file. */
const val NUGGET_TEXT_FILENAME = "nugget.json"

/** The file extension for the nugget zip file. */
const val ZIP_EXTENSION = "zip"

const val MSID_CONTEXT = "msid"

const val UNKNOWN_CONTEXT = "unknown"
