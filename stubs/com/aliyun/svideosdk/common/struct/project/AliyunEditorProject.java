// Stand-in for the Aliyun short-video SDK's editor project: the project file, its output config and
// the timeline of the editor's clips (times in seconds), as the editor stand-in keeps them.
package com.aliyun.svideosdk.common.struct.project;

import java.io.File;
import java.util.List;

public class AliyunEditorProject {
  private final File projectFile;
  private final Config config;
  private final Timeline timeline;

  public AliyunEditorProject(File projectFile, Config config, List<VideoTrackClip> clips) {
    this.projectFile = projectFile;
    this.config = config;
    this.timeline = new Timeline(new Track(clips));
  }

  public File getProjectFile() {
    return projectFile;
  }

  public Config getConfig() {
    return config;
  }

  public Timeline getTimeline() {
    return timeline;
  }

  /** Output settings; the audio defaults are 44.1 kHz stereo, bitrate is in kbit/s. */
  public static class Config {
    private int audioSampleRate = 44100;
    private int audioChannel = 2;
    private int bitrate;

    public int getAudioSampleRate() {
      return audioSampleRate;
    }

    public int getAudioChannel() {
      return audioChannel;
    }

    public int getBitrate() {
      return bitrate;
    }

    public void setBitrate(int bitrate) {
      this.bitrate = bitrate;
    }
  }

  public static class Timeline {
    private final Track primaryTrack;

    Timeline(Track primaryTrack) {
      this.primaryTrack = primaryTrack;
    }

    public Track getPrimaryTrack() {
      return primaryTrack;
    }
  }

  public static class Track {
    private final List<VideoTrackClip> videoTrackClips;

    Track(List<VideoTrackClip> videoTrackClips) {
      this.videoTrackClips = videoTrackClips;
    }

    public List<VideoTrackClip> getVideoTrackClips() {
      return videoTrackClips;
    }
  }

  /** One clip on the primary track: its source, length and out point, in seconds. */
  public static class VideoTrackClip {
    private final Source source;
    private float duration;
    private final float out;

    public VideoTrackClip(Source source, float duration, float out) {
      this.source = source;
      this.duration = duration;
      this.out = out;
    }

    public Source getSource() {
      return source;
    }

    public float getDuration() {
      return duration;
    }

    public void setDuration(float duration) {
      this.duration = duration;
    }

    public float getOut() {
      return out;
    }
  }
}
