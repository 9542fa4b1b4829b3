/*
 * Sends a File or content Uri on a file topic as a stream of Int values, and receives files on a
 * topic paired with their names.
 */
package com.pelberio.comm

import android.net.Uri
import com.pelberio.comm.definition.FileTopic
import io.reactivex.Flowable
import java.io.File

interface SOCommFileApi {

    fun sendFile(topic: FileTopic, file: File): Flowable<Int>

    fun sendFile(topic: FileTopic, uri: Uri): Flowable<Int>

    fun subscribeToFiles(topic: FileTopic): Flowable<ReceivedFile>

    data class ReceivedFile(val file: File, val fileName: String)

}
