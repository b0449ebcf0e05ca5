/*
 * Checks how the BaseNFCConfig singleton joins base URL, port and prefix into the root URL, and
 * how the app-service URL and the card-image URL extend that root.
 */
package cn.drarara.nfc.core.util;

import static org.junit.Assert.assertEquals;

import cn.drarara.nfc.core.util.factory.BeanFactoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseNFCConfigTest {

	@Test
	public void urlsAreBuiltFromHostPortPrefixAndCardId() {
		BaseNFCConfig config = BaseNFCConfig.getInstance();
		assertEquals("http://tsm-server.example:8080/admin", config.getRootUrl());

		config.setBaseUrl("http://tsm.test");
		config.setBasePort("9090");
		config.setUrlPrefix("nfc");
		assertEquals("http://tsm.test:9090/nfc", config.getRootUrl());
		assertEquals("http://tsm.test:9090/nfc/tsm_iface/app_service.action", config.getAppServiceUrl());

		// The card-image URL takes the card id from the MobileInfo bean, so card id "12" gives
		// 12_card.png under /~/appimg.
		BeanFactoryHelper.getBeanFactory().getBean(DeviceUtil.MobileInfo.class).setCardId("12");
		assertEquals("http://tsm.test:9090/nfc/~/appimg/12_card.png", config.getUpdateCardUrl());

		// The scheme comes from the base URL as given, while the port and prefix set above stay in
		// place.
		config.setBaseUrl("https://tsm.test");
		assertEquals("https://tsm.test:9090/nfc", config.getRootUrl());
	}
}
