-- The Korean-English offline dictionary of the sample data: sqlite3 koen.db < koen.sql
-- (tables as database.DictOfflineDB describes; read by DictionarySQLiteDatabase)
PRAGMA page_size = 512;
PRAGMA user_version = 1;
CREATE TABLE word(id INTEGER PRIMARY KEY, word TEXT NOT NULL, hanja TEXT, romaja TEXT, pronunciation TEXT, hanviet TEXT, content TEXT);
CREATE INDEX word_word ON word(word);
CREATE TABLE example(id INTEGER PRIMARY KEY, content TEXT, mean TEXT, transcription TEXT);
INSERT INTO word VALUES
 (1, '학생', '學生', 'haksaeng', '학쌩', NULL, '[{"kind":"noun","means":[{"mean":"student"},{"mean":"pupil"}]}]'),
 (2, '학교', '學校', 'hakgyo', '학꾜', NULL, '[{"kind":"noun","means":[{"mean":"school"}]}]'),
 (3, '사랑', NULL, 'sarang', NULL, NULL, '[{"kind":"noun","means":[{"mean":"love"}]}]'),
 (4, '먹다', NULL, 'meokda', '먹따', NULL, '[{"kind":"verb","means":[{"mean":"to eat"}]}]'),
 (5, '한국어', '韓國語', 'hangugeo', '한구거', NULL, '[{"kind":"noun","means":[{"mean":"the Korean language"}]}]'),
 (6, '경제', '經濟', 'gyeongje', NULL, NULL, '[{"kind":"noun","means":[{"mean":"economy"}]}]');
INSERT INTO example VALUES
 (1, '저는 학생입니다.', 'I am a student.', 'jeoneun haksaengimnida'),
 (2, '학교에 갑니다.', 'I go to school.', 'hakgyoe gamnida'),
 (3, '밥을 먹다.', 'To eat a meal.', 'babeul meokda');
