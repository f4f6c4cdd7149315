/*
 * Reads the "reAuth" boolean extra from the launching intent into MyDriverAuthActivity's public
 * field when ARouter injects that activity.
 */
package com.dorrinex.newtrunk.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyDriverAuthActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyDriverAuthActivity substitute = (MyDriverAuthActivity)target;
    // The field's current value is the fallback, so reAuth keeps its initial false when the intent
    // has no "reAuth" extra.
    substitute.reAuth = substitute.getIntent().getBooleanExtra("reAuth", substitute.reAuth);
  }
}
