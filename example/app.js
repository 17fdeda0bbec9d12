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
