/*
 * Copies the "companyBrokerId" string extra from the launching Intent into
 * TobeGoodsActivity.companyBrokerId when ARouter injects that activity.
 */
package com.dorrinex.newtrunk.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TobeGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TobeGoodsActivity substitute = (TobeGoodsActivity)target;
    substitute.companyBrokerId = substitute.getIntent().getStringExtra("companyBrokerId");
  }
}
