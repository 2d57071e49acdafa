// Stands in for Baidu's location SDK (com.baidu.location): the listener that receives each location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
