/*
 * Sets up the global configuration and the simulated SE manager first, so both already exist when
 * BaseApplication.onCreate builds its beans.
 */
package cn.drarara.nfc.core;

import cn.drarara.nfc.core.stub.SimulatedSeManager;
import cn.drarara.nfc.core.util.BaseNFCConfig;

/**
 * 应用入口：先初始化配置和SE，再由BaseApplication构造bean
 */
public class NfcApplication extends BaseApplication {

	@Override
	public void onCreate() {
		BaseNFCConfig.init(new BaseNFCConfig());
		setSeManager(new SimulatedSeManager(this));
		super.onCreate();
	}
}
