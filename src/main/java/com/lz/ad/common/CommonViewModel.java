/*
 * Holds one-shot UI events for back navigation, toasts and loading. Subclasses post through the
 * protected mutable fields, while screens observe the read-only LiveData views of the same
 * objects.
 */
package com.lz.ad.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lz.ad.expand.data.Event;

public class CommonViewModel extends ViewModel {

    protected MutableLiveData<Event<Boolean>> _backEvent = new MutableLiveData<>();
    public LiveData<Event<Boolean>> backEvent = _backEvent;

    protected MutableLiveData<Event<String>> _toastEvent = new MutableLiveData<>();
    public LiveData<Event<String>> toastEvent = _toastEvent;

    protected MutableLiveData<Event<Boolean>> _loadingEvent = new MutableLiveData<>();
    public LiveData<Event<Boolean>> loadingEvent = _loadingEvent;

    public void back(){
        // setValue must run on the main thread, since LiveData throws otherwise.
        _backEvent.setValue(new Event<>(true));
    }
}
