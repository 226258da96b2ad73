/*
 * Turns one record map into a JSON object with Jackson and frames records as JSON array text.
 * build reads the topic from the event.topics entry and lists every other entry as a property, and
 * head records also get the uuid as their first property.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.storage.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvelor.s32ds.ext.rcp.datacollection.DataCollectionServiceConfig;
import com.ralvelor.s32ds.ext.rcp.datacollection.storage.LogBuilder;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonBuilder implements LogBuilder {

	@Override
	public String build(Map<String, String> map, String uuid, String timestamp) {
		ObjectMapper objectMapper = new ObjectMapper();
		String json = "";
		try {
			String topic = map.get(DataCollectionServiceConfig.EVENT_TOPICS);
			List<EventProperty> properties = convertMapToProperties(map, uuid, topic);
			EventSchema schema = new EventSchema(uuid, timestamp, topic, properties);
			json = objectMapper.writeValueAsString(schema);
		} catch (JsonProcessingException ex) {
			DataCollectionActivator.getInstance().logError(Messages.JsonBuilder_cannot_build_json, ex);
		}
		// On a serialization failure the error is logged and an empty string is returned.
		return json;
	}

	@Override
	public String wrapFirstRecord(String data) {
		return new StringBuilder("[")
			.append(System.lineSeparator())
			.append(data)
			.append(System.lineSeparator())
			.append("]")
			.toString();
	}

	@Override
	public String wrapNextRecord(String data) {
		// The output starts with a comma and ends with a closing bracket, so it forms a valid
		// array only when written in place of the closing bracket of an earlier array.
		return new StringBuilder(",")
			.append(System.lineSeparator())
			.append(data)
			.append(System.lineSeparator())
			.append("]")
			.toString();
	}

	private static List<EventProperty> convertMapToProperties(
			Map<String, String> map, String uuid, String topic) {
		List<EventProperty> properties = new ArrayList<>();
		// The map must carry an event.topics entry, since its value is dereferenced here.
		if (topic.equals(DataCollectionServiceConfig.TOPIC_HEAD)) {
			EventProperty p = new EventProperty(DataCollectionServiceConfig.KEY_UUID, uuid);
			properties.add(p);
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (entry.getKey().equals(DataCollectionServiceConfig.EVENT_TOPICS)) {
				continue;
			}
			EventProperty p = new EventProperty(entry.getKey(), entry.getValue());
			properties.add(p);
		}
		return properties;
	}
}
