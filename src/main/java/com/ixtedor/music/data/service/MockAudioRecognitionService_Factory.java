/*
 * Provides MockAudioRecognitionService objects, whose constructor takes no arguments, through one
 * shared factory object. Each get() still constructs a new service.
 */
package com.ixtedor.music.data.service;

import dagger.internal.Factory;

public final class MockAudioRecognitionService_Factory implements Factory<MockAudioRecognitionService> {
  @Override
  public MockAudioRecognitionService get() {
    return newInstance();
  }

  public static MockAudioRecognitionService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MockAudioRecognitionService newInstance() {
    return new MockAudioRecognitionService();
  }

  /**
   * The shared factory is created only when create() first touches this holder, and the JVM's
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final MockAudioRecognitionService_Factory INSTANCE = new MockAudioRecognitionService_Factory();
  }
}
