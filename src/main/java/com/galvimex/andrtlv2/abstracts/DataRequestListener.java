/*
 * Contract for requesting an item load by WorkerType with a request Bundle.
 */
package com.galvimex.andrtlv2.abstracts;

import android.os.Bundle;

import com.galvimex.andrtlv2.data.WorkerType;

public interface DataRequestListener {

	void loadItems(final WorkerType requestType, final Bundle data);

}
