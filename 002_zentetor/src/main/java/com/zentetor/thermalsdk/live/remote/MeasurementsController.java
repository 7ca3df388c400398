/*
 * Adds spots, rectangles, circles and lines to the camera as measurement shapes, removes one or
 * all of them, and lists each kind. Every accessor returns a new anonymous Command or Property on
 * every call, and each of its methods forwards to a private native method of this instance. Add
 * commands yield the created Remote shape, either through onReceived or from executeSync. Removal
 * passes only a shape's type and id to native code. The four list properties are read-only.
 */
package com.zentetor.thermalsdk.live.remote;

import com.zentetor.thermalsdk.image.Point;
import com.zentetor.thermalsdk.image.Rectangle;
import com.zentetor.thermalsdk.live.Camera;

import java.util.ArrayList;

public final class MeasurementsController {

    /**
     * No method of this class reads or assigns this field.
     */
    private Camera mCamera;

    /**
     * Private, so no other class can construct a controller with new.
     */
    private MeasurementsController() {

    }

    /**
     * One argument, the spot's Point, gives a Command1Arg whose result is the new RemoteSpot.
     */
    public final Command1Arg<RemoteSpot,Point> addSpot() {
        return new Command1Arg<RemoteSpot,Point>() {
            @Override
            public boolean isAvailable() {
                return nativeAddSpotIsAvailable();
            }

            public void execute(OnReceived<RemoteSpot> onReceived, OnRemoteError onError, Point position) {
                nativeAddSpotExecute(onReceived, onError, position);
            }

            // Returns the RemoteSpot built by native code directly.
            public RemoteSpot executeSync(Point position) {
                return nativeAddSpotExecuteSync(position);
            }
        };
    }

    /**
     * The rectangle is passed as one object, and native code receives it under the parameter name
     * position.
     */
    public final Command1Arg<RemoteRectangle,Rectangle> addRectangle() {
        return new Command1Arg<RemoteRectangle,Rectangle>() {
            @Override
            public boolean isAvailable() {
                return nativeAddRectangleIsAvailable();
            }

            public void execute(OnReceived<RemoteRectangle> onReceived, OnRemoteError onError, Rectangle rectangle) {
                nativeAddRectangleExecute(onReceived, onError, rectangle);
            }

            public RemoteRectangle executeSync(Rectangle rectangle) {
                return nativeAddRectangleExecuteSync(rectangle);
            }
        };
    }

    /**
     * Two arguments, so it is a Command2Args with center and radius in that order.
     */
    public final Command2Args<RemoteCircle,Point,Integer> addCircle() {
        return new Command2Args<RemoteCircle,Point,Integer>() {
            @Override
            public boolean isAvailable() {
                return nativeAddCircleIsAvailable();
            }

            public void execute(OnReceived<RemoteCircle> onReceived, OnRemoteError onError, Point center, Integer radius) {
                nativeAddCircleExecute(onReceived, onError, center, radius);
            }

            // The radius is unboxed to int for the native call, so a null radius throws
            // NullPointerException before native code runs; the center Point is passed as an
            // object.
            public RemoteCircle executeSync(Point center, Integer radius) {
                return nativeAddCircleExecuteSync(center, radius);
            }
        };
    }

    /**
     * position reaches native code as y and horizontal as horizontal. Both are unboxed, so a
     * null for either one throws NullPointerException before the native call.
     */
    public final Command2Args<RemoteLine,Integer,Boolean> addLine() {
        return new Command2Args<RemoteLine,Integer,Boolean>() {
            @Override
            public boolean isAvailable() {
                return nativeAddLineIsAvailable();
            }

            public void execute(OnReceived<RemoteLine> onReceived, OnRemoteError onError, Integer position, Boolean horizontal) {
                nativeAddLineExecute(onReceived, onError, position, horizontal);
            }

            public RemoteLine executeSync(Integer position, Boolean horizontal) {
                return nativeAddLineExecuteSync(position, horizontal);
            }
        };
    }

    /**
     * Only getType() and id of the given shape reach native code; no other state of the shape
     * object is passed.
     */
    public final Command1Arg<Void,RemoteShape> remove() {
        return new Command1Arg<Void,RemoteShape>() {
            @Override
            public boolean isAvailable() {
                return nativeRemoveIsAvailable();
            }

            public void execute(OnReceived<Void> onReceived, OnRemoteError onError, RemoteShape shape) {
                // A null shape throws NullPointerException here, before the native call, so
                // onError is never invoked for it.
                nativeRemoveExecute(onReceived, onError, shape.getType(), shape.id);
            }

            // The result type is Void, so a completed call yields no value. The shape is
            // dereferenced in the same way as in execute.
            public Void executeSync(RemoteShape shape) {
                return nativeRemoveExecuteSync(shape.getType(), shape.id);
            }
        };
    }

    /**
     * Takes no arguments, so it is a plain Command; with a Void result, success carries no value
     * through onReceived or executeSync.
     */
    public final Command<Void> removeAll() {
        return new Command<Void>() {
            @Override
            public boolean isAvailable() {
                return nativeRemoveAllIsAvailable();
            }

            public void execute(OnReceived<Void> onReceived, OnRemoteError onError) {
                nativeRemoveAllExecute(onReceived, onError);
            }

            public Void executeSync() {
                return nativeRemoveAllExecuteSync();
            }
        };
    }

    /**
     * The list properties define no subscribe here, so a list updated by add or remove is read by
     * calling get or getSync again.
     */
    public final Property<ArrayList<RemoteSpot>> spots() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteSpot>>() {
            @Override
            public boolean isAvailable() {
                return nativeSpotsIsAvailable();
            }

            public void get(OnReceived<ArrayList<RemoteSpot>> onReceived, OnRemoteError onError) {
                nativeSpotsGet(onReceived, onError);
            }

            public ArrayList<RemoteSpot> getSync() {
                return nativeSpotsGetSync();
            }
        };
    }

    /**
     * Read-only list of rectangles, built like spots.
     */
    public final Property<ArrayList<RemoteRectangle>> rectangles() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteRectangle>>() {
            @Override
            public boolean isAvailable() {
                return nativeRectanglesIsAvailable();
            }

            public void get(OnReceived<ArrayList<RemoteRectangle>> onReceived, OnRemoteError onError) {
                nativeRectanglesGet(onReceived, onError);
            }

            public ArrayList<RemoteRectangle> getSync() {
                return nativeRectanglesGetSync();
            }
        };
    }

    /**
     * Read-only list of circles, built like spots.
     */
    public final Property<ArrayList<RemoteCircle>> circles() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteCircle>>() {
            @Override
            public boolean isAvailable() {
                return nativeCirclesIsAvailable();
            }

            public void get(OnReceived<ArrayList<RemoteCircle>> onReceived, OnRemoteError onError) {
                nativeCirclesGet(onReceived, onError);
            }

            public ArrayList<RemoteCircle> getSync() {
                return nativeCirclesGetSync();
            }
        };
    }

    /**
     * Read-only list of lines, built like spots.
     */
    public final Property<ArrayList<RemoteLine>> lines() {
        return new PropertyNonsubscribableAndReadOnly<ArrayList<RemoteLine>>() {
            @Override
            public boolean isAvailable() {
                return nativeLinesIsAvailable();
            }

            public void get(OnReceived<ArrayList<RemoteLine>> onReceived, OnRemoteError onError) {
                nativeLinesGet(onReceived, onError);
            }

            public ArrayList<RemoteLine> getSync() {
                return nativeLinesGetSync();
            }
        };
    }

    /**
     * Native bindings for the commands and properties above; the remove methods take the shape's
     * type and int id instead of the shape object.
     */
    private native boolean nativeRemoveIsAvailable();

    private native void nativeRemoveExecute(OnReceived<Void> onReceived, OnRemoteError onError, RemoteMeasurementType shapeType, int shapeId);

    /**
     * Void can only hold null, so a remove that returns normally yields null.
     */
    private native Void nativeRemoveExecuteSync(RemoteMeasurementType shapeType, int shapeId);

    private native boolean nativeRemoveAllIsAvailable();

    private native void nativeRemoveAllExecute(OnReceived<Void> onReceived, OnRemoteError onError);

    /**
     * Also returns Void, so a normal return yields null.
     */
    private native Void nativeRemoveAllExecuteSync();

    private native boolean nativeAddSpotIsAvailable();

    private native void nativeAddSpotExecute(OnReceived<RemoteSpot> onReceived, OnRemoteError onError, Point position);

    private native RemoteSpot nativeAddSpotExecuteSync(Point position);

    private native boolean nativeAddRectangleIsAvailable();

    private native void nativeAddRectangleExecute(OnReceived<RemoteRectangle> onReceived, OnRemoteError onError, Rectangle position);

    private native RemoteRectangle nativeAddRectangleExecuteSync(Rectangle position);

    private native boolean nativeAddCircleIsAvailable();

    /**
     * radius is a primitive int here, which is why the Integer argument is unboxed at the call.
     */
    private native void nativeAddCircleExecute(OnReceived<RemoteCircle> onReceived, OnRemoteError onError, Point position, int radius);

    private native RemoteCircle nativeAddCircleExecuteSync(Point position, int radius);

    private native boolean nativeAddLineIsAvailable();

    /**
     * The line position goes in as y whether or not horizontal is true.
     */
    private native void nativeAddLineExecute(OnReceived<RemoteLine> onReceived, OnRemoteError onError, int y, boolean horizontal);

    private native RemoteLine nativeAddLineExecuteSync(int y, boolean horizontal);

    private native boolean nativeSpotsIsAvailable();

    private native void nativeSpotsGet(OnReceived<ArrayList<RemoteSpot>> onReceived, OnRemoteError onError);

    private native ArrayList<RemoteSpot> nativeSpotsGetSync();

    private native boolean nativeRectanglesIsAvailable();

    private native void nativeRectanglesGet(OnReceived<ArrayList<RemoteRectangle>> onReceived, OnRemoteError onError);

    private native ArrayList<RemoteRectangle> nativeRectanglesGetSync();

    private native boolean nativeCirclesIsAvailable();

    private native void nativeCirclesGet(OnReceived<ArrayList<RemoteCircle>> onReceived, OnRemoteError onError);

    private native ArrayList<RemoteCircle> nativeCirclesGetSync();

    private native boolean nativeLinesIsAvailable();

    private native void nativeLinesGet(OnReceived<ArrayList<RemoteLine>> onReceived, OnRemoteError onError);

    private native ArrayList<RemoteLine> nativeLinesGetSync();
}
