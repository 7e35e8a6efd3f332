package dev.garrira.randomdrops.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.garrira.randomdrops.RandomDrops;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads and saves the config, and provides reflective read and {@code set}
 * operations on the fields of {@link DropsConfig} for the command.
 */
public final class DropsConfigManager {

	/**
	 * Nulls are written, so an option holding null still appears as a key in the file.
	 */
	private static final Gson GSON = new GsonBuilder()
		.setPrettyPrinting()
		.serializeNulls()
		.create();

	private static final String FILE_NAME = "randomdrops.json";

	private static DropsConfig config = new DropsConfig();

	private DropsConfigManager() {}

	public static DropsConfig get() {
		return config;
	}

	public static Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
	}

	/** Reads the config, creating or healing the file as needed. */
	public static void load() {
		Path file = path();
		// A missing file is replaced by defaults written to disk.
		if (!Files.isRegularFile(file)) {
			config = new DropsConfig();
			save();
			return;
		}

		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			DropsConfig parsed = GSON.fromJson(reader, DropsConfig.class);
			// Gson returns null for an empty file. Keys absent from the file keep the field
			// initializers.
			config = parsed != null ? parsed : new DropsConfig();
		} catch (IOException | RuntimeException e) {
			RandomDrops.LOGGER.error("Could not read {}, falling back to defaults", file, e);
			config = new DropsConfig();
			// The file is left as it is, so the user's settings survive to be fixed.
			return;
		}
		// Hand-edited values outside their ranges are clamped here, before anything reads them.
		config.sanitize();

		// Write back the sanitized values and any defaults missing from the file.
		save();
	}

	public static void save() {
		Path file = path();
		try {
			// Creates the config directory when it does not exist yet.
			Files.createDirectories(file.getParent());
			try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				GSON.toJson(config, writer);
			}
		} catch (IOException e) {
			RandomDrops.LOGGER.error("Could not write {}", file, e);
		}
	}

	/** Every option name, for command tab-completion. */
	public static List<String> optionNames() {
		List<String> names = new ArrayList<>();
		for (Field field : options()) {
			names.add(field.getName());
		}
		return names;
	}

	public static Map<String, String> snapshot() {
		Map<String, String> values = new LinkedHashMap<>();
		for (Field field : options()) {
			values.put(field.getName(), render(field));
		}
		return values;
	}

	/**
	 * @return the current display value of {@code option}, or null if it is unknown.
	 */
	public static String valueOf(String option) {
		Field field = find(option);
		return field == null ? null : render(field);
	}

	/**
	 * Sets {@code option} from its text {@code value} and saves the file.
	 *
	 * @throws IllegalArgumentException with a message fit to show a player, when
	 *                                  the option is unknown or the value does not
	 *                                  parse for that field's type.
	 */
	public static void set(String option, String value) {
		Field field = find(option);
		if (field == null) {
			throw new IllegalArgumentException("Unknown option '" + option + "'");
		}

		Class<?> type = field.getType();
		try {
			Object parsed;
			if (type == int.class) {
				// Trimmed because the greedy command argument keeps surrounding spaces.
				parsed = Integer.parseInt(value.trim());
			} else if (type == boolean.class) {
				parsed = parseBoolean(value.trim());
			} else if (type == long.class) {
				parsed = Long.parseLong(value.trim());
			} else if (type == Integer.class) {
				String trimmed = value.trim();
				// Words such as null, none or default store null.
				parsed = isNull(trimmed) ? null : Integer.valueOf(trimmed);
			} else if (type == List.class) {
				parsed = parseList(value);
			} else {
				throw new IllegalArgumentException("Option '" + option + "' has an unsupported type");
			}
			field.set(config, parsed);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("'" + value + "' is not a valid value for " + option);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException("Could not write option " + option, e);
		}

		// Clamped before saving, so the file never holds an out-of-range value.
		config.sanitize();
		save();
	}

	private static boolean parseBoolean(String value) {
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1")) {
			return true;
		}
		if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equals("0")) {
			return false;
		}
		throw new IllegalArgumentException("'" + value + "' is not true or false");
	}

	private static List<String> parseList(String value) {
		String trimmed = value.trim();
		// Empty text, "[]" and the null words all give an empty list. Blank items are dropped, so
		// "a, ,b" becomes [a, b].
		if (isNull(trimmed) || trimmed.isEmpty() || trimmed.equals("[]")) {
			return new ArrayList<>();
		}
		List<String> entries = new ArrayList<>();
		for (String part : trimmed.split(",")) {
			String cleaned = part.trim();
			if (!cleaned.isEmpty()) {
				entries.add(cleaned);
			}
		}
		return entries;
	}

	private static boolean isNull(String value) {
		// Locale.ROOT keeps the lowercase comparison independent of the JVM's default locale.
		String lower = value.toLowerCase(Locale.ROOT);
		return lower.equals("null") || lower.equals("none") || lower.equals("default");
	}

	private static String render(Field field) {
		try {
			Object value = field.get(config);
			if (value instanceof List<?> list) {
				// Lists are joined with ", ", which parseList reads back, so a displayed value can
				// be pasted into set.
				return list.isEmpty() ? "[]" : String.join(", ", list.stream().map(String::valueOf).toList());
			}
			return String.valueOf(value);
		} catch (IllegalAccessException e) {
			return "<unreadable>";
		}
	}

	private static Field find(String name) {
		for (Field field : options()) {
			// Matching ignores case. If two fields differed only by case, the first one reflection
			// lists would win.
			if (field.getName().equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}

	private static List<Field> options() {
		// Only public instance fields become options. Static fields are excluded, so constants
		// never appear in set or config.
		return Arrays.stream(DropsConfig.class.getFields())
			.filter(field -> !Modifier.isStatic(field.getModifiers()))
			.toList();
	}
}
