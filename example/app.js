// The example app: each module's jobs, called once with real values.

var discovery = require('com.selsavio.appdiscovery');
Ti.API.info('app discovery: this app installed? ' + discovery.isAppInstalled('org.robolectric.default'));
Ti.API.info('app discovery: com.example.none installed? ' + discovery.isAppInstalled('com.example.none'));
Ti.API.info('app discovery: user apps ' + JSON.stringify(discovery.getInstalledApps()));

var utils = require('com.selsavio.androidutils');
var example = utils.createExample({message: 'hello', layout: 'horizontal'});
win.add(example);
Ti.API.info('androidutils: message ' + example.getMessage() + ', layout ' + example.layout);

var deviceid = require('me.app.dfid');
Ti.API.info('device id: ' + deviceid.getDfid() + ', country: "' + deviceid.getIsoCountryCode() + '"');

require('me.app.android.sms.receiver');
Ti.API.info('sms receiver module loaded');

var swipe = require('com.veltenia.swiperefreshlayout').createSwipeRefresh({view: utils.createExample({message: 'pull me'})});
swipe.addEventListener('refreshing', function () {
	Ti.API.info('swipe refresh: refreshing fired, refreshing ' + swipe.isRefreshing());
	swipe.setRefreshing(false);
});
win.add(swipe);
wait(50);
drag(swipe, 300);
Ti.API.info('swipe refresh: after the pull and setRefreshing(false), refreshing ' + swipe.refreshing);
