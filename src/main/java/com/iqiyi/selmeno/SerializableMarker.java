/*
 * An empty class whose only trait is being Serializable.
 */
package com.iqiyi.selmeno;

import java.io.Serializable;

public class SerializableMarker implements Serializable {
}
