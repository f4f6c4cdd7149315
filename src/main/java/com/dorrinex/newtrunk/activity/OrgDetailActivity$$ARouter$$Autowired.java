/*
 * When ARouter's inject is called on an OrgDetailActivity, this copies the brokerId and orgName
 * string extras from its launch intent into its public fields.
 */
package com.dorrinex.newtrunk.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrgDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrgDetailActivity substitute = (OrgDetailActivity)target;
    // A missing extra gives null, which replaces the "" default of brokerId.
    substitute.brokerId = substitute.getIntent().getStringExtra("brokerId");
    substitute.orgName = substitute.getIntent().getStringExtra("orgName");
  }
}
