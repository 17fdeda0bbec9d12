/*
 * Exposes a paged photo view to scripts: createView builds the UIPhotoView and keeps it in
 * photoView, and every script method forwards to it. Setters and navigation run at once when
 * called on the UI thread; otherwise they post a message with their arguments to the main handler,
 * and handleMessage unpacks it and calls the matching handle method, which makes the same view
 * call there. Getters skip this hop and read the view on the caller's thread. releaseViews drops
 * the view reference.
 */
package com.zalvelia.photoview;

import android.app.Activity;
import android.os.Message;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule = PhotoviewModule.class)
public class PhotoViewProxy extends TiViewProxy {

    // ======================================================
    // INTERNAL PROPERTIES
    // ======================================================
    protected static final String PROPERTY_IMAGE = "image";
    /**
     * Together with PROPERTY_IMAGE, the keys setImage uses to pack its two arguments into one
     * KrollDict when it must post to the main thread; handleMessage reads them back under the same
     * names.
     */
    protected static final String PROPERTY_INDEX = "index";

    // ======================================================
    // INTERNAL VARIABLES
    // ======================================================
    private UIPhotoView photoView = null;

    /**
     * Message codes matched in handleMessage's switch, one per posted operation; a code matched
     * there is consumed and never reaches super.handleMessage, so these must not overlap codes the
     * superclass relies on. MSG_LAST_ID equals the highest code in use.
     */
    protected static final int MSG_SET_IMAGE = 310;
    protected static final int MSG_SET_IMAGES = 311;
    protected static final int MSG_SET_CURRENT_PAGE = 312;
    protected static final int MSG_SET_STYLE = 313;
    protected static final int MSG_SET_TRANSITION_STYLE = 314;
    protected static final int MSG_SET_PAGE_MARGIN = 315;
    protected static final int MSG_SET_SCROLL_DURATION = 316;
    protected static final int MSG_MOVE_NEXT = 317;
    protected static final int MSG_MOVE_PREVIOUS = 318;
    protected static final int MSG_ADD_IMAGE = 319;
    protected static final int MSG_REMOVE_IMAGE = 320;
    protected static final int MSG_LAST_ID = MSG_REMOVE_IMAGE;

    @Override
    public TiUIView createView(Activity activity) {
        // Setters and getters dereference photoView, so they rely on being called after this has
        // run and before releaseViews clears it.
        photoView = new UIPhotoView(this);
        return photoView;
    }

    /**
     * Wraps the moveNext method.
     */
    @Kroll.method
    public void moveNext() {
        // On the UI thread the view moves before this returns; from any other thread the call is
        // queued and this returns first, and the empty options dict posted with it is not read by
        // handleMessage.
        if (TiApplication.isUIThread()) {
            photoView.moveNext();
        } else {
            @SuppressWarnings("unchecked")
            KrollDict options = new KrollDict();
            getMainHandler().obtainMessage(MSG_MOVE_NEXT, options).sendToTarget();
        }
    }

    /**
     * Wraps the movePrevious method.
     */
    @Kroll.method
    public void movePrevious() {
        if (TiApplication.isUIThread()) {
            photoView.movePrevious();
        } else {
            @SuppressWarnings("unchecked")
            KrollDict options = new KrollDict();
            getMainHandler().obtainMessage(MSG_MOVE_PREVIOUS, options).sendToTarget();
        }
    }

    /**
     * Wraps the addImage method.
     */
    @Kroll.method
    public void addImage(Object url) {
        // The url object is posted unchanged as message.obj and handed back to handleAddImage, so
        // whatever type the script passed reaches UIPhotoView.addImage on either path.
        if (TiApplication.isUIThread()) {
            photoView.addImage(url);
        } else {
            getMainHandler().obtainMessage(MSG_ADD_IMAGE, url).sendToTarget();
        }
    }

    /**
     * Wraps the removeImage method.
     */
    @Kroll.method
    public void removeImage(Object url) {
        if (TiApplication.isUIThread()) {
            photoView.removeImage(url);
        } else {
            getMainHandler().obtainMessage(MSG_REMOVE_IMAGE, url).sendToTarget();
        }
    }

    /**
     * Wraps the setImage method.
     */
    @Kroll.method
    public void setImage(Integer pageIndex, String imageUrl) {
        // Off the UI thread two values must travel in one message, so they are packed into a
        // KrollDict; e.g. setImage(2, "a.jpg") posts {index: 2, image: "a.jpg"}.
        if (TiApplication.isUIThread()) {
            photoView.setImage(pageIndex, imageUrl);
        } else {
            @SuppressWarnings("unchecked")
            KrollDict options = new KrollDict();
            options.put(PROPERTY_INDEX, pageIndex);
            options.put(PROPERTY_IMAGE, imageUrl);
            getMainHandler().obtainMessage(MSG_SET_IMAGE, options).sendToTarget();
        }
    }

    /**
     * Wraps the setImages method.
     */
    @Kroll.method
    @SuppressWarnings("unchecked")
    public void setImages(Object[] images) {
        // The array itself is posted as message.obj and cast back to Object[] in handleMessage.
        if (TiApplication.isUIThread()) {
            photoView.setImages(images);
        } else {
            getMainHandler().obtainMessage(MSG_SET_IMAGES, images).sendToTarget();
        }
    }

    /**
     * Wraps the setCurrentPage method.
     */
    @Kroll.method
    public void setCurrentPage(Integer index) {
        // Like the other single-value setters, posts the boxed Integer as message.obj, which
        // handleMessage casts back to Integer before calling handleSetCurrentPage.
        if (TiApplication.isUIThread()) {
            photoView.setCurrentPage(index);
        } else {
            getMainHandler().obtainMessage(MSG_SET_CURRENT_PAGE, index).sendToTarget();
        }
    }

    /**
     * Wraps the setStyle method.
     */
    @Kroll.method
    public void setStyle(Integer index) {
        if (TiApplication.isUIThread()) {
            photoView.setStyle(index);
        } else {
            getMainHandler().obtainMessage(MSG_SET_STYLE, index).sendToTarget();
        }
    }

    /**
     * Wraps the setTransitionStyle method.
     */
    @Kroll.method
    public void setTransitionStyle(Integer index) {
        if (TiApplication.isUIThread()) {
            photoView.setTransitionStyle(index);
        } else {
            getMainHandler().obtainMessage(MSG_SET_TRANSITION_STYLE, index).sendToTarget();
        }
    }

    /**
     * Wraps the setPageMargin method.
     */
    @Kroll.method
    public void setPageMargin(Integer margin) {
        if (TiApplication.isUIThread()) {
            photoView.setPageMargin(margin);
        } else {
            getMainHandler().obtainMessage(MSG_SET_PAGE_MARGIN, margin).sendToTarget();

        }
    }

    /**
     * Wraps the setScrollDuration method.
     */
    @Kroll.method
    public void setScrollDuration(Integer duration) {
        if (TiApplication.isUIThread()) {
            photoView.setScrollDuration(duration);
        } else {
            getMainHandler().obtainMessage(MSG_SET_SCROLL_DURATION, duration).sendToTarget();
        }
    }

    /**
     * Wraps the getImages method.
     */
    @Kroll.method
    public Object[] getImages() {
        // Getters read photoView directly on whatever thread calls them, so right after a setter
        // called off the UI thread they can return the old value until the posted message has run.
        return photoView.getImages();
    }

    /**
     * Wraps the getCurrentPage method.
     */
    @Kroll.method
    public int getCurrentPage() {
        return photoView.getCurrentPage();
    }

    /**
     * Wraps the getCount method.
     */
    @Kroll.method
    public int getCount() {
        return photoView.getCount();
    }

    /**
     * Wraps the getStyle method.
     */
    @Kroll.method
    public int getStyle() {
        return photoView.getStyle();
    }

    /**
     * Wraps the getTransitionStyle method.
     */
    @Kroll.method
    public int getTransitionStyle() {
        return photoView.getTransitionStyle();
    }

    /**
     * Wraps the getPageMargin method.
     */
    @Kroll.method
    public int getPageMargin() {
        return photoView.getPageMargin();
    }

    /**
     * Wraps the getScrollDuration method.
     */
    @Kroll.method
    public int getScrollDuration() {
        return photoView.getScrollDuration();
    }

    /**
     * Targets of handleMessage; each runs on the main handler's thread and makes the same
     * UIPhotoView call the script method makes directly when already on the UI thread.
     */
    protected void handleMoveNext() {
        photoView.moveNext();
    }

    protected void handleMovePrevious() {
        photoView.movePrevious();
    }

    protected void handleAddImage(Object url) {
        photoView.addImage(url);
    }

    protected void handleRemoveImage(Integer index) {
        photoView.removeImage(index);
    }

    /**
     * handleMessage passes message.obj typed as Object, so this overload is the one chosen for
     * MSG_REMOVE_IMAGE.
     */
    protected void handleRemoveImage(Object url) {
        photoView.removeImage(url);
    }

    protected void handleSetImage(Integer index, Object imageUrl) {
        photoView.setImage(index, imageUrl);
    }

    protected void handleSetImages(Object[] images) {
        photoView.setImages(images);
    }

    protected void handleSetCurrentPage(Integer index) {
        photoView.setCurrentPage(index);
    }

    protected void handleSetStyle(Integer index) {
        photoView.setStyle(index);
    }

    protected void handleSetTransitionStyle(Integer index) {
        photoView.setTransitionStyle(index);
    }

    protected void handleSetPageMargin(Integer margin) {
        photoView.setPageMargin(margin);
    }

    protected void handleSetScrollDuration(Integer duration) {
        photoView.setScrollDuration(duration);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Each listed case returns true to mark the message handled; codes not listed fall through
        // to super.handleMessage.
        switch (message.what) {
            case MSG_SET_IMAGE: {
                Object argsObj = message.obj;
                // Only a KrollDict is unpacked; any other obj is dropped, yet the message still
                // counts as handled. getInt reads the page index back as an int.
                if (argsObj instanceof KrollDict) {
                    KrollDict options = (KrollDict) argsObj;
                    handleSetImage(options.getInt(PROPERTY_INDEX), options.get(PROPERTY_IMAGE));
                }
                return true;
            }
            case MSG_SET_IMAGES: {
                handleSetImages((Object[]) message.obj);
                return true;
            }
            case MSG_SET_CURRENT_PAGE: {
                handleSetCurrentPage((Integer) message.obj);
                return true;
            }
            case MSG_SET_STYLE: {
                handleSetStyle((Integer) message.obj);
                return true;
            }
            case MSG_SET_TRANSITION_STYLE: {
                handleSetTransitionStyle((Integer) message.obj);
                return true;
            }
            case MSG_SET_PAGE_MARGIN: {
                handleSetPageMargin((Integer) message.obj);
                return true;
            }
            case MSG_SET_SCROLL_DURATION: {
                handleSetScrollDuration((Integer) message.obj);
                return true;
            }
            case MSG_MOVE_NEXT: {
                handleMoveNext();
                return true;
            }
            case MSG_MOVE_PREVIOUS: {
                handleMovePrevious();
                return true;
            }
            case MSG_ADD_IMAGE: {
                handleAddImage(message.obj);
                return true;
            }
            case MSG_REMOVE_IMAGE: {
                handleRemoveImage(message.obj);
                return true;
            }
        }
        return super.handleMessage(message);
    }

    @Override
    public void releaseViews() {
        // The superclass releases its views first; clearing photoView afterwards stops the proxy
        // holding the old view, and createView installs a new one if the view is built again.
        super.releaseViews();
        photoView = null;
    }
}
