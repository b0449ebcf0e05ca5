window.nfcApi = {
	req: function (command, reqParams) {
		return nfc_default.executeBindMethod("req", JSON.stringify({command: command, reqParams: reqParams}));
	},
	invoke: function (command, reqParams) {
		return nfc_default.executeBindMethod("invoke", JSON.stringify({command: command, reqParams: reqParams}));
	},
	httpPost: function (url, reqParams) {
		return nfc_default.executeBindMethod("httpPost", JSON.stringify({url: url, reqParams: reqParams}));
	},
	takePhotos: function (callback, options) {
		return nfc_camera.executeBindMethod("takePhotos", JSON.stringify({callback: callback, data: JSON.stringify(options || {})}));
	},
	openChannel: function (aid) {
		return nfc_swp.executeBindMethod("openChannel", aid);
	},
	transferApdu: function (apdu) {
		return nfc_swp.executeBindMethod("transferApdu", apdu);
	},
	closeChannel: function () {
		return nfc_swp.executeBindMethod("closeChannel", "");
	},
	getMisdn: function () {
		return nfc_swp.executeBindMethod("getMisdn", "");
	},
	getUserInfo: function () {
		return nfc_swp.executeBindMethod("getUserInfo", "");
	}
};
