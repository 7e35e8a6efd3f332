package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for the Fabric loader, written from the mod's needs: a java agent that reads every
 * fabric.mod.json on the class path, hands its mixin configs to Mixin, weaves them into the game's
 * classes as they load, and later starts each "main" entrypoint.
 */
public final class ModLoader {

	private static final List<String> ENTRYPOINTS = new ArrayList<>();
	private static boolean initialized;

	private ModLoader() { }

	public static void premain(String args, Instrumentation instrumentation) throws IOException {
		MixinBootstrap.init();
		Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
		while (mods.hasMoreElements()) {
			try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
				mod.getAsJsonObject("entrypoints").getAsJsonArray("main").forEach(main -> ENTRYPOINTS.add(main.getAsString()));
			}
		}
		IMixinTransformer transformer = MixinService.createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				try {
					return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
				} catch (RuntimeException | Error e) {
					// The JVM drops what a transformer throws, so it is shown here.
					e.printStackTrace();
					throw e;
				}
			}
		});
	}

	/** Creates each mod's "main" entrypoint and calls onInitialize, once per run. */
	public static synchronized void loadMods() throws ReflectiveOperationException {
		if (initialized) {
			return;
		}
		initialized = true;
		for (String name : ENTRYPOINTS) {
			((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
		}
	}
}
