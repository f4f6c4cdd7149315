/*
 * Copies the "id" string and "isAutoUnload" boolean extras from the launching intent into an
 * OrderDetailActivity. A missing boolean extra keeps the field's current value, while a missing
 * "id" sets it to null.
 */
package com.dorrinex.newtrunk.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderDetailActivity substitute = (OrderDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.isAutoUnload = substitute.getIntent().getBooleanExtra("isAutoUnload", substitute.isAutoUnload);
  }
}
