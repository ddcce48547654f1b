package com.ixvaza.traditionpos.component.util;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Values published by key. Observers of a key get its latest value, then every later one, of the
 * type they ask for.
 */
public class RxStorage {
    private static final RxStorage INSTANCE = new RxStorage();
    private final Map<String, Subject<Object>> subjects = new HashMap<>();

    public static RxStorage getInstance() {
        return INSTANCE;
    }

    private synchronized Subject<Object> subject(String key) {
        Subject<Object> subject = subjects.get(key);
        if (subject == null) {
            subject = BehaviorSubject.create().toSerialized();
            subjects.put(key, subject);
        }
        return subject;
    }

    public void put(String key, Object value) {
        subject(key).onNext(value);
    }

    public <T> Observable<T> observe(String key, Class<T> type) {
        return subject(key).ofType(type);
    }
}
