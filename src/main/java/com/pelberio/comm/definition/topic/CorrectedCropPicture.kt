package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.FileTopic

/**
 * File topic providing the corrected crop picture.
 */
object CorrectedCropPicture : FileTopic("/picture/files/out/correctedCropPicture"
)
