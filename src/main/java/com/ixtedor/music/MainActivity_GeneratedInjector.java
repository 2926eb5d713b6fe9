package com.ixtedor.music;

public interface MainActivity_GeneratedInjector {
  /**
   * Implemented by the activity component. Hilt_MainActivity calls it once, when the activity's
   * context becomes available, to fill MainActivity's injected fields.
   */
  void injectMainActivity(MainActivity mainActivity);
}
