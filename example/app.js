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
