/*
 * Writes and reads Room rows for two unrelated tables. The first is ViewsPromo, whose flat
 * 57-column rows carry two embedded subsite objects and a cover thumbnail; the second is
 * ConsolidationItemPositions. The constructor builds one insertion adapter per table.
 * insertViewsPromo and insertConsolidationItemPositions each wrap a single adapter insert in a
 * blocking transaction. getViewsPromos turns a select by id into a Flow whose Callable maps every
 * cursor row through readViewsPromo, which rebuilds the nested objects with readPromoSubsite and
 * column helpers from SubsiteDao_Impl, so binding and reading must agree on column names and
 * nesting.
 */
package ru.galnelio.osnova.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.Embeds.DBExtService;
import ru.galnelio.osnova.db.Embeds.DBThumb;
import ru.galnelio.osnova.db.Embeds.ViewsPromoSubsite;
import ru.galnelio.osnova.db.entities.DBConsolidationItemPositions;
import ru.galnelio.osnova.db.entities.DBViewsPromo;

public final class SinglesDao_Impl implements SinglesDao {
  /**
   * Database that both adapters are built on and that every query, flow and transaction in this
   * class runs against.
   */
  private final RoomDatabase database;

  /**
   * Holds the ViewsPromo insert statement and binding; insertViewsPromo is its only caller here.
   */
  private final EntityInsertionAdapter<DBViewsPromo> viewsPromoAdapter;

  /**
   * Holds the ConsolidationItemPositions insert; used only by insertConsolidationItemPositions.
   */
  private final EntityInsertionAdapter<DBConsolidationItemPositions> consolidationItemPositionsAdapter;

  public SinglesDao_Impl(RoomDatabase database) {
    this.database = database;
    this.viewsPromoAdapter = new EntityInsertionAdapter<DBViewsPromo>(database) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a unique or primary key is deleted and replaced
        // by the new one instead of failing the insert. The 57 placeholders map one to one onto
        // the listed columns, so bind must set index n for the n-th column: 1 to 17 are top-level
        // fields, 18 to 31 company, 32 to 45 subsite and 46 to 57 cover.
        return "INSERT OR REPLACE INTO `ViewsPromo` (`id`,`mode`,`version`,`hash`,`uid`,`location`,`price`,`priceNumber`,`date`,`timestamp`,`city`,`salary`,`link`,`title`,`buttonTextValuePosition`,`description`,`inAppAddedTime`,`company_name`,`company_isVerified`,`company_avatar_uuid`,`company_avatar_width`,`company_avatar_height`,`company_avatar_type`,`company_avatar_color`,`company_avatar_extService_name`,`company_avatar_extService_id`,`company_avatar_extService_mp4Url`,`company_avatar_extService_data_name`,`company_avatar_extService_data_oId`,`company_avatar_extService_data_vId`,`company_avatar_extService_data_hash`,`subsite_name`,`subsite_isVerified`,`subsite_avatar_uuid`,`subsite_avatar_width`,`subsite_avatar_height`,`subsite_avatar_type`,`subsite_avatar_color`,`subsite_avatar_extService_name`,`subsite_avatar_extService_id`,`subsite_avatar_extService_mp4Url`,`subsite_avatar_extService_data_name`,`subsite_avatar_extService_data_oId`,`subsite_avatar_extService_data_vId`,`subsite_avatar_extService_data_hash`,`cover_uuid`,`cover_width`,`cover_height`,`cover_type`,`cover_color`,`cover_extService_name`,`cover_extService_id`,`cover_extService_mp4Url`,`cover_extService_data_name`,`cover_extService_data_oId`,`cover_extService_data_vId`,`cover_extService_data_hash`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBViewsPromo value) {
        // id (1) and inAppAddedTime (17) are bound without a null check, while every other
        // top-level field is nullable and becomes NULL when absent.
        stmt.bindLong(1, value.getPromoId());
        if (value.getMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMode());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVersion());
        }
        if (value.getHash() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHash());
        }
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUid());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocation());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrice());
        }
        if (value.getPriceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPriceNumber());
        }
        if (value.getDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDate());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTimestamp());
        }
        if (value.getCity() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCity());
        }
        if (value.getSalary() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSalary());
        }
        if (value.getLink() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLink());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTitle());
        }
        if (value.getButtonTextValuePosition() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getButtonTextValuePosition());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        stmt.bindLong(17, value.getInAppAddedTime());
        // Company fills 14 columns: name 18, isVerified 19, avatar thumb 20 to 24, its extService
        // 25 to 27 and that service's data 28 to 31. Whenever an enclosing object is null, the
        // else branches bind NULL to every column beneath it, so all 57 placeholders are set on
        // every call. For example, a company with an avatar but no extService binds 25 to 31 as
        // NULL.
        final ViewsPromoSubsite _tmpCompany = value.getCompany();
        if (_tmpCompany != null) {
          if (_tmpCompany.getName() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpCompany.getName());
          }
          // The Boolean is stored as 1 or 0, and a null Boolean stays NULL rather than becoming 0,
          // so all three states are kept.
          final Integer _tmp;
          if (_tmpCompany.isVerified() == null) {
            _tmp = null;
          } else {
            _tmp = _tmpCompany.isVerified() ? 1 : 0;
          }
          if (_tmp == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindLong(19, _tmp);
          }
          final DBThumb _tmpAvatar = _tmpCompany.getAvatar();
          if (_tmpAvatar != null) {
            if (_tmpAvatar.getUuid() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpAvatar.getUuid());
            }
            if (_tmpAvatar.getWidth() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindLong(21, _tmpAvatar.getWidth());
            }
            if (_tmpAvatar.getHeight() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindLong(22, _tmpAvatar.getHeight());
            }
            if (_tmpAvatar.getType() == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpAvatar.getType());
            }
            if (_tmpAvatar.getColor() == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpAvatar.getColor());
            }
            // A missing extService leaves the avatar's own columns 20 to 24 bound from the thumb,
            // and only 25 to 31 become NULL.
            final DBExtService _tmpExtService = _tmpAvatar.getExtService();
            if (_tmpExtService != null) {
              if (_tmpExtService.getName() == null) {
                stmt.bindNull(25);
              } else {
                stmt.bindString(25, _tmpExtService.getName());
              }
              if (_tmpExtService.getId() == null) {
                stmt.bindNull(26);
              } else {
                stmt.bindString(26, _tmpExtService.getId());
              }
              if (_tmpExtService.getMp4Url() == null) {
                stmt.bindNull(27);
              } else {
                stmt.bindString(27, _tmpExtService.getMp4Url());
              }
              final DBExtService.Data _tmpData = _tmpExtService.getData();
              if (_tmpData != null) {
                if (_tmpData.getName() == null) {
                  stmt.bindNull(28);
                } else {
                  stmt.bindString(28, _tmpData.getName());
                }
                if (_tmpData.getOId() == null) {
                  stmt.bindNull(29);
                } else {
                  stmt.bindString(29, _tmpData.getOId());
                }
                if (_tmpData.getVId() == null) {
                  stmt.bindNull(30);
                } else {
                  stmt.bindString(30, _tmpData.getVId());
                }
                if (_tmpData.getHash() == null) {
                  stmt.bindNull(31);
                } else {
                  stmt.bindString(31, _tmpData.getHash());
                }
              } else {
                stmt.bindNull(28);
                stmt.bindNull(29);
                stmt.bindNull(30);
                stmt.bindNull(31);
              }
            } else {
              stmt.bindNull(25);
              stmt.bindNull(26);
              stmt.bindNull(27);
              stmt.bindNull(28);
              stmt.bindNull(29);
              stmt.bindNull(30);
              stmt.bindNull(31);
            }
          } else {
            stmt.bindNull(20);
            stmt.bindNull(21);
            stmt.bindNull(22);
            stmt.bindNull(23);
            stmt.bindNull(24);
            stmt.bindNull(25);
            stmt.bindNull(26);
            stmt.bindNull(27);
            stmt.bindNull(28);
            stmt.bindNull(29);
            stmt.bindNull(30);
            stmt.bindNull(31);
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
        }
        // Subsite mirrors the company layout shifted by 14: name 32, isVerified 33, avatar 34 to
        // 38, extService 39 to 41 and data 42 to 45.
        final ViewsPromoSubsite _tmpSubsite = value.getSubsite();
        if (_tmpSubsite != null) {
          if (_tmpSubsite.getName() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpSubsite.getName());
          }
          final Integer _tmp_1;
          if (_tmpSubsite.isVerified() == null) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _tmpSubsite.isVerified() ? 1 : 0;
          }
          if (_tmp_1 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _tmp_1);
          }
          final DBThumb _tmpAvatar_1 = _tmpSubsite.getAvatar();
          if (_tmpAvatar_1 != null) {
            if (_tmpAvatar_1.getUuid() == null) {
              stmt.bindNull(34);
            } else {
              stmt.bindString(34, _tmpAvatar_1.getUuid());
            }
            if (_tmpAvatar_1.getWidth() == null) {
              stmt.bindNull(35);
            } else {
              stmt.bindLong(35, _tmpAvatar_1.getWidth());
            }
            if (_tmpAvatar_1.getHeight() == null) {
              stmt.bindNull(36);
            } else {
              stmt.bindLong(36, _tmpAvatar_1.getHeight());
            }
            if (_tmpAvatar_1.getType() == null) {
              stmt.bindNull(37);
            } else {
              stmt.bindString(37, _tmpAvatar_1.getType());
            }
            if (_tmpAvatar_1.getColor() == null) {
              stmt.bindNull(38);
            } else {
              stmt.bindString(38, _tmpAvatar_1.getColor());
            }
            final DBExtService _tmpExtService_1 = _tmpAvatar_1.getExtService();
            if (_tmpExtService_1 != null) {
              if (_tmpExtService_1.getName() == null) {
                stmt.bindNull(39);
              } else {
                stmt.bindString(39, _tmpExtService_1.getName());
              }
              if (_tmpExtService_1.getId() == null) {
                stmt.bindNull(40);
              } else {
                stmt.bindString(40, _tmpExtService_1.getId());
              }
              if (_tmpExtService_1.getMp4Url() == null) {
                stmt.bindNull(41);
              } else {
                stmt.bindString(41, _tmpExtService_1.getMp4Url());
              }
              final DBExtService.Data _tmpData_1 = _tmpExtService_1.getData();
              if (_tmpData_1 != null) {
                if (_tmpData_1.getName() == null) {
                  stmt.bindNull(42);
                } else {
                  stmt.bindString(42, _tmpData_1.getName());
                }
                if (_tmpData_1.getOId() == null) {
                  stmt.bindNull(43);
                } else {
                  stmt.bindString(43, _tmpData_1.getOId());
                }
                if (_tmpData_1.getVId() == null) {
                  stmt.bindNull(44);
                } else {
                  stmt.bindString(44, _tmpData_1.getVId());
                }
                if (_tmpData_1.getHash() == null) {
                  stmt.bindNull(45);
                } else {
                  stmt.bindString(45, _tmpData_1.getHash());
                }
              } else {
                stmt.bindNull(42);
                stmt.bindNull(43);
                stmt.bindNull(44);
                stmt.bindNull(45);
              }
            } else {
              stmt.bindNull(39);
              stmt.bindNull(40);
              stmt.bindNull(41);
              stmt.bindNull(42);
              stmt.bindNull(43);
              stmt.bindNull(44);
              stmt.bindNull(45);
            }
          } else {
            stmt.bindNull(34);
            stmt.bindNull(35);
            stmt.bindNull(36);
            stmt.bindNull(37);
            stmt.bindNull(38);
            stmt.bindNull(39);
            stmt.bindNull(40);
            stmt.bindNull(41);
            stmt.bindNull(42);
            stmt.bindNull(43);
            stmt.bindNull(44);
            stmt.bindNull(45);
          }
        } else {
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
          stmt.bindNull(45);
        }
        // The entity's image is written to the cover_ columns 46 to 57. These have no name or
        // isVerified pair, so the thumb starts directly at 46.
        final DBThumb _tmpCover = value.getImage();
        if (_tmpCover != null) {
          if (_tmpCover.getUuid() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpCover.getUuid());
          }
          if (_tmpCover.getWidth() == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindLong(47, _tmpCover.getWidth());
          }
          if (_tmpCover.getHeight() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindLong(48, _tmpCover.getHeight());
          }
          if (_tmpCover.getType() == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmpCover.getType());
          }
          if (_tmpCover.getColor() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpCover.getColor());
          }
          final DBExtService _tmpExtService_2 = _tmpCover.getExtService();
          if (_tmpExtService_2 != null) {
            if (_tmpExtService_2.getName() == null) {
              stmt.bindNull(51);
            } else {
              stmt.bindString(51, _tmpExtService_2.getName());
            }
            if (_tmpExtService_2.getId() == null) {
              stmt.bindNull(52);
            } else {
              stmt.bindString(52, _tmpExtService_2.getId());
            }
            if (_tmpExtService_2.getMp4Url() == null) {
              stmt.bindNull(53);
            } else {
              stmt.bindString(53, _tmpExtService_2.getMp4Url());
            }
            final DBExtService.Data _tmpData_2 = _tmpExtService_2.getData();
            if (_tmpData_2 != null) {
              if (_tmpData_2.getName() == null) {
                stmt.bindNull(54);
              } else {
                stmt.bindString(54, _tmpData_2.getName());
              }
              if (_tmpData_2.getOId() == null) {
                stmt.bindNull(55);
              } else {
                stmt.bindString(55, _tmpData_2.getOId());
              }
              if (_tmpData_2.getVId() == null) {
                stmt.bindNull(56);
              } else {
                stmt.bindString(56, _tmpData_2.getVId());
              }
              if (_tmpData_2.getHash() == null) {
                stmt.bindNull(57);
              } else {
                stmt.bindString(57, _tmpData_2.getHash());
              }
            } else {
              stmt.bindNull(54);
              stmt.bindNull(55);
              stmt.bindNull(56);
              stmt.bindNull(57);
            }
          } else {
            stmt.bindNull(51);
            stmt.bindNull(52);
            stmt.bindNull(53);
            stmt.bindNull(54);
            stmt.bindNull(55);
            stmt.bindNull(56);
            stmt.bindNull(57);
          }
        } else {
          stmt.bindNull(46);
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
        }
      }
    };
    this.consolidationItemPositionsAdapter = new EntityInsertionAdapter<DBConsolidationItemPositions>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL for an id of 0 and the value itself otherwise: id 0 gives NULL
        // and id 7 gives 7. If id is an INTEGER PRIMARY KEY, SQLite then picks a new rowid, so 0
        // makes a fresh row while any other id replaces the existing one under OR REPLACE.
        return "INSERT OR REPLACE INTO `ConsolidationItemPositions` (`id`,`data`,`inAppTagName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBConsolidationItemPositions value) {
        // The 0 bound here is what nullif turns into NULL; data and inAppTagName may be null.
        stmt.bindLong(1, value.getId());
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        if (value.getInAppTagName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInAppTagName());
        }
      }
    };
  }

  @Override
  public Flow<List<DBViewsPromo>> getViewsPromos(final long id) {
    // The query is built once per call and captured by the Callable, so every re-run of the flow
    // reuses the same bound id.
    final RoomSQLiteQuery _statement = SubsiteDao_Impl.query("SELECT * FROM `ViewsPromo` WHERE `id` = ?", id);
    // The flow runs the Callable, then runs it again and emits a new list each time Room reports a
    // change to the ViewsPromo table. false means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(database, false, new String[] {"ViewsPromo"}, new Callable<List<DBViewsPromo>>() {
      @Override
      public List<DBViewsPromo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Presizing to the row count avoids regrowth. When no row matches, the flow emits an
          // empty list, not null.
          final List<DBViewsPromo> _result = new ArrayList<DBViewsPromo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readViewsPromo(_cursor));
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }
    });
  }

  // The company and subsite embeds are null when all their columns are NULL, as Room reads them.
  private static ViewsPromoSubsite readPromoSubsite(Cursor c, String p) {
    // The prefix p selects company_ or subsite_, so one reader serves both embeds. For p =
    // company_ it reads company_name, company_isVerified and the company_avatar_ columns.
    final DBThumb _avatar = SubsiteDao_Impl.readThumb(c, p + "avatar_");
    if (_avatar == null && SubsiteDao_Impl.allNull(c, p + "name", p + "isVerified")) {
      return null;
    }
    return new ViewsPromoSubsite(SubsiteDao_Impl.getString(c, p + "name"), _avatar, SubsiteDao_Impl.getBool(c, p + "isVerified"));
  }

  /**
   * Reads columns by name rather than position, so the column order of SELECT * does not matter,
   * but every name must match the INSERT list. The cover_ columns are read back into image,
   * matching bind.
   */
  private static DBViewsPromo readViewsPromo(Cursor c) {
    final DBViewsPromo _item = new DBViewsPromo();
    _item.setPromoId(SubsiteDao_Impl.getLongOr0(c, "id"));
    _item.setMode(SubsiteDao_Impl.getString(c, "mode"));
    _item.setVersion(SubsiteDao_Impl.getInt(c, "version"));
    _item.setHash(SubsiteDao_Impl.getString(c, "hash"));
    _item.setUid(SubsiteDao_Impl.getString(c, "uid"));
    _item.setLocation(SubsiteDao_Impl.getString(c, "location"));
    _item.setPrice(SubsiteDao_Impl.getString(c, "price"));
    _item.setPriceNumber(SubsiteDao_Impl.getInt(c, "priceNumber"));
    _item.setDate(SubsiteDao_Impl.getString(c, "date"));
    _item.setTimestamp(SubsiteDao_Impl.getLong(c, "timestamp"));
    _item.setCity(SubsiteDao_Impl.getString(c, "city"));
    _item.setSalary(SubsiteDao_Impl.getString(c, "salary"));
    // Each embed is read separately, so a row can yield a company but a null subsite, or the
    // reverse.
    _item.setCompany(readPromoSubsite(c, "company_"));
    _item.setSubsite(readPromoSubsite(c, "subsite_"));
    _item.setLink(SubsiteDao_Impl.getString(c, "link"));
    _item.setTitle(SubsiteDao_Impl.getString(c, "title"));
    _item.setButtonTextValuePosition(SubsiteDao_Impl.getInt(c, "buttonTextValuePosition"));
    _item.setDescription(SubsiteDao_Impl.getString(c, "description"));
    _item.setImage(SubsiteDao_Impl.readThumb(c, "cover_"));
    _item.setInAppAddedTime(SubsiteDao_Impl.getLongOr0(c, "inAppAddedTime"));
    return _item;
  }

  @Override
  public void insertViewsPromo(final DBViewsPromo promo) {
    // Room's guard against running this blocking insert on a thread that is inside a suspending
    // transaction. The begin, mark-successful and end sequence commits the insert, and if the
    // adapter throws, the mark is skipped and endTransaction in finally rolls it back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      viewsPromoAdapter.insert(promo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertConsolidationItemPositions(final DBConsolidationItemPositions itemPositions) {
    // Same blocking transaction pattern as insertViewsPromo, so the same thread rule and rollback
    // on failure apply.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      consolidationItemPositionsAdapter.insert(itemPositions);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * No type converters are used by the statements here, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
