package com.ixtedor.music;

public interface IxteDorApp_GeneratedInjector {
  /**
   * Implemented by the singleton component. Hilt_IxteDorApp calls it once, before
   * Application.onCreate, to fill IxteDorApp's injected fields.
   */
  void injectIxteDorApp(IxteDorApp ixteDorApp);
}
