/*
 * Creates an EntriesFeedSource from a type string and an integer id.
 */
package ru.galnelio.osnova.mvvm.model.votes;

import ru.galnelio.osnova.mvvm.model.homechild.EntriesFeedSource;

public interface VotesRoomSource$Factory {
  EntriesFeedSource create(String type, int id);
}
