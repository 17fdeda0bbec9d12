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

var ga = require('analytics.google');
ga.dispatchInterval = 30;
ga.debug = true;
var tracker = ga.getTracker('UA-12345-1');
Ti.API.info('analytics: default tracker is it? ' + (ga.defaultTracker === tracker) + ', debug ' + ga.debug + ', dispatch interval ' + ga.dispatchInterval);
tracker.trackScreen('Home');
tracker.trackEvent({category: 'ui', action: 'click', label: 'buy', value: 1});
tracker.trackTiming({category: 'load', time: 420, name: 'home', label: 'cold'});
tracker.trackSocial({network: 'Twitter', action: 'tweet', target: 'https://example.com/'});
tracker.trackTransaction(ga.makeTransaction({id: 'T-1', affiliation: 'shop', revenue: 19.99, tax: 3.2, shipping: 4.5, currency: 'EUR'}));

var swipe = require('com.veltenia.swiperefreshlayout').createSwipeRefresh({view: utils.createExample({message: 'pull me'})});
swipe.addEventListener('refreshing', function () {
	Ti.API.info('swipe refresh: refreshing fired, refreshing ' + swipe.isRefreshing());
	swipe.setRefreshing(false);
});
win.add(swipe);
wait(50);
win.touch(swipe, 'down', 1, 1);
win.touch(swipe, 'move', 1, 301);
win.touch(swipe, 'up', 1, 301);
Ti.API.info('swipe refresh: after the pull and setRefreshing(false), refreshing ' + swipe.refreshing);

var paint = require('ti.paint');
var canvas = paint.createPaintView({strokeColor: '#ff0000', strokeAlpha: 200});
win.add(canvas);
canvas.setStrokeColor('blue');
canvas.strokeWidth = 8;
var drawn = win.touch(canvas, 'down', 10, 10) && win.touch(canvas, 'move', 60, 40) && win.touch(canvas, 'up', 90, 50);
Ti.API.info('paint: stroke touches handled ' + drawn + '; strokeColor ' + canvas.strokeColor + ', strokeWidth ' + canvas.strokeWidth
	+ ', strokeAlpha ' + canvas.strokeAlpha);
canvas.eraseMode = true;
canvas.clear();
Ti.API.info('paint: eraseMode ' + canvas.eraseMode + ', cleared');

var photoview = require('com.zalvelia.photoview');
var gallery = photoview.createPhotoView({images: ['example/images/red.png', 'example/images/green.png'],
	transitionStyle: photoview.TRANSITION_CUBE_OUT, scrollDuration: 500, pageMargin: 8});
win.add(gallery);
gallery.addImage('example/images/blue.png');
wait(300);
Ti.API.info('photoview: ' + gallery.count + ' images ' + JSON.stringify(gallery.images) + ', page ' + gallery.currentPage
	+ ', transition ' + gallery.transitionStyle + ', margin ' + gallery.pageMargin + ', scroll ' + gallery.scrollDuration + ' ms');
gallery.moveNext();
wait(600);
gallery.moveNext();
gallery.moveNext();
wait(600);
Ti.API.info('photoview: after three moves next, page ' + gallery.currentPage + ' of ' + gallery.count);
gallery.movePrevious();
wait(600);
gallery.removeImage(0);
Ti.API.info('photoview: back one, page ' + gallery.currentPage + '; first removed, images ' + JSON.stringify(gallery.getImages()));

var logger = require('com.telvevia.logger');
logger.setLogLevel(logger.DEBUG);
logger.enableGroups('network');
logger.info('logger: app started');
logger.debug('network', 'logger: request sent');
logger.debug('ui', 'logger: not shown (group ui is off)');
logger.trace('logger: not shown (level TRACE is above DEBUG)');
logger.maxLogFileSize = 50000;
logger.maxSessionLogFileCount = 2;
logger.maxTotalLogFileCount = 8;
Ti.API.info('logger: file size ' + logger.maxLogFileSize + ', files per session ' + logger.maxSessionLogFileCount + ', in all ' + logger.maxTotalLogFileCount);
logger.addEventListener('flushCompleted', function() {
    logger.getLogFileInfo().forEach(function(f) {
        Ti.API.info('logger: ' + f.buffer + ' log ' + f.seqNum + ' of ' + f.startTime + ':\n' + f.file.read());
    });
});
logger.startLogCollection(5);
wait(500);
logger.warning('network', 'logger: collected after the first collection');
logger.flushLogs();
wait(1000);
logger.stopLogCollection();
logger.deleteLogFiles();
Ti.API.info('logger: log files after deleteLogFiles: ' + logger.getLogFileInfo().length);
logger.startErrorMonitoring();
try {
    null.length;
} catch (e) {
    logger.logException(e);
}
logger.getErrorFileInfo().forEach(function(f) {
    Ti.API.info('logger: error file of ' + f.errorTime + ':\n' + f.file.read());
});

var sinch = require('me.app.synch');
['+46701234567', '12'].forEach(function (number) {
	var verification = sinch.createVerification();
	verification.addEventListener('complete', function (e) {
		Ti.API.info('sinch flash call to ' + number + ': success ' + e.success + ', code ' + e.code);
	});
	verification.calloutVerification({applicationKey: 'example-key', phoneNumber: number, custom: {user: 'demo'}});
});
wait(3000);
