// Stand-in for the Lua side of the Cocos2d-x Lua bridge: it keeps what each Lua function handle
// received and which handles were released, for the game's scripts (here, tests) to read.
package org.cocos2dx.lib;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {
	public static final Map<Integer, List<String>> received = new ConcurrentHashMap<>();
	public static final Set<Integer> released = ConcurrentHashMap.newKeySet();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		received.computeIfAbsent(luaFunctionId, id -> new CopyOnWriteArrayList<>()).add(value);
		// Always 0 here, and no Lua runs. In Cocos2d-x this method is a native call into the Lua
		// engine.
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		released.add(luaFunctionId);
		return 0;
	}
}
