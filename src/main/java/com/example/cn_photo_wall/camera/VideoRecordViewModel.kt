/*
 * Keeps the camera facing and the recording state in LiveData so observers see each change, while
 * the boolean properties read the current values directly.
 */
package com.example.cn_photo_wall.camera

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VideoRecordViewModel : ViewModel() {
    private val recordState = MutableLiveData<RecordState>()

    private val stateBackup = MutableLiveData<RecordState>()

    private val face = MutableLiveData<Face>()

    private val faceBackup = MutableLiveData<Face>()

    fun getFace() = face

    fun getRecordState() = recordState

    val isFront: Boolean
        get() = face.value == Face.FRONT

    fun switchFace() {
        // A REAR value becomes FRONT, and FRONT or an unset (null) value becomes REAR, so the
        // first switch with no face set selects the rear camera.
        face.value = if (face.value == Face.REAR) Face.FRONT else Face.REAR
    }

    val isRecordComplete: Boolean
        get() = recordState.value == RecordState.COMPLETE

    val isRecordReady: Boolean
        get() = recordState.value == RecordState.READY

    val isRecording: Boolean
        get() = recordState.value == RecordState.ING

    fun setFace(face: Face) {
        // Assigning value is the LiveData main-thread setter, so callers on other threads must not
        // use this or setRecordState.
        this.face.value = face
    }

    fun setRecordState(state: RecordState) {
        this.recordState.value = state
    }
}
